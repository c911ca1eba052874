/*
 * Shows a centered pop-up with a close icon and two choice texts, and reports the chosen one to an
 * OnBillInfoListener. The layout is set and the three clicks are wired in onCreate, which runs on
 * the first show, so the view fields stay null until then. Each click closes the dialog. The two
 * choices first call the listener if one is set.
 */
package com.obtavel.zmanager.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavel.zmanager.R;

public class BillInfoDialog extends Dialog implements View.OnClickListener{
    private ImageView mIvCloseErrorInfo;
    private TextView mTvSetNoBill;
    private TextView mFillBillInfo;
    private OnBillInfoListener mListener;

    public BillInfoDialog(@NonNull Context context) {
        this(context,0);
    }

    public BillInfoDialog(@NonNull Context context, @StyleRes int themeResId) {
        // Both constructors end here with the fixed dialog style, and the themeResId argument is
        // not passed to the superclass.
        super(context, R.style.myShoppingCartDialogStyle);
        initView();
    }

    @Override
    public void show() {
        super.show();
        // This runs after super.show() on every show, placing the window in the screen centre with
        // a width that wraps its content.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    private void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_submit_error_dialog);

        mIvCloseErrorInfo = (ImageView) findViewById(R.id.iv_close_errorInfo);
        mTvSetNoBill = (TextView) findViewById(R.id.tv_set_noBill);
        mFillBillInfo = (TextView) findViewById(R.id.fill_bill_info);

        mIvCloseErrorInfo.setOnClickListener(this);
        mTvSetNoBill.setOnClickListener(this);
        mFillBillInfo.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close_errorInfo:
                dismiss();
                break;
            case R.id.fill_bill_info:
                //填写发票信息
                if (mListener != null) {
                    mListener.fillBillInfo(view);
                }
                dismiss();
                break;
            // As with the fill choice, the listener runs before dismiss, so it gets the clicked
            // view while the dialog is still showing.
            case R.id.tv_set_noBill:
                if (mListener != null) {
                    mListener.setNoBill(view);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setOnBillInfoListener(OnBillInfoListener listener) {
        this.mListener = listener;
    }

    /**
     * Callback for the two choices. Each method receives the clicked view, and the dialog closes
     * right after the call.
     */
    public interface OnBillInfoListener{
        void fillBillInfo(View view);
        void setNoBill(View view);
    }
}
