package com.obtavel.zmanager.order.api;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obtavel.zmanager.R;

/**
 * Function:  确认对话框（确定 / 取消）
 * ============================================================================
 * Shows a message with two buttons. OK calls ok() and then dismisses; cancel only dismisses.
 * ============================================================================
 */

public abstract class CancelOrOkDialog extends Dialog implements View.OnClickListener {

    public CancelOrOkDialog(Context context, String title) {
        super(context, R.style.myDialogTheme);
        setContentView(R.layout.dialog_cancel_or_ok);
        ((TextView) findViewById(R.id.tv_cancel_or_ok_title)).setText(title);
        Button btOk = (Button) findViewById(R.id.bt_cancel_or_ok_ok);
        Button btCancel = (Button) findViewById(R.id.bt_cancel_or_ok_cancel);
        btOk.setOnClickListener(this);
        btCancel.setOnClickListener(this);
    }

    public abstract void ok();

    @Override
    public void onClick(View v) {
        // Some callers dismiss inside ok(); dismissing again is harmless.
        if (v.getId() == R.id.bt_cancel_or_ok_ok) {
            ok();
        }
        dismiss();
    }
}
