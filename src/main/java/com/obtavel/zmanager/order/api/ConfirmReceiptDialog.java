/*
 * Shows a centred yes/no dialog for confirming receipt. onCreate inflates the layout and wires the
 * close icon and both buttons to onClick; the close icon and cancel dismiss, and confirm calls the
 * registered OnConfirmListener.
 */
package com.obtavel.zmanager.order.api;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavel.zmanager.R;

/**
 * Function:  确认收货
 * ============================================================================
 * <p>
 * ============================================================================
 */

public class ConfirmReceiptDialog extends Dialog implements View.OnClickListener {
    private TextView mTvTitle;
    private ImageView mIvCloseIcon;
    private Button mBtConfirm;
    private Button mBtCancel;

    /**
     * Both constructors use the myShoppingCartDialogStyle theme.
     */
    public ConfirmReceiptDialog(@NonNull Context context) {
        this(context, 0);
    }

    public ConfirmReceiptDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, R.style.myShoppingCartDialogStyle);
    }

    /**
     * Attributes are adjusted after super.show() so that the displayed window is centred.
     */
    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // WRAP_CONTENT makes the centred window take the width of its content.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_confirm_receipt);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvCloseIcon = (ImageView) findViewById(R.id.iv_close_icon);
        mBtConfirm = (Button) findViewById(R.id.bt_confirm);
        mBtCancel = (Button) findViewById(R.id.bt_cancel);
        mBtConfirm.setOnClickListener(this);
        mBtCancel.setOnClickListener(this);
        // Only these three views get listeners, so the switch in onClick covers every click it can
        // receive.
        mIvCloseIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_icon:
                this.dismiss();
                break;
            case R.id.bt_cancel:
                this.dismiss();
                break;
            // Confirm leaves the dialog open; the listener must dismiss it if that is wanted, and
            // without a listener the click does nothing.
            case R.id.bt_confirm:
                if (null != mListener) {
                    mListener.confirm();
                }
                break;
        }
    }


    private ConfirmReceiptDialog.OnConfirmListener mListener;

    public void setOnConfirmListener(ConfirmReceiptDialog.OnConfirmListener listener) {
        this.mListener = listener;
    }

    /**
     * The callback takes no arguments because the dialog collects no input; register it with
     * setOnConfirmListener before the user taps confirm.
     */
    public interface OnConfirmListener {

        void confirm();
    }
}
