/*
 * Shows a centered confirm pop-up with a title, confirm and cancel buttons and a close icon. The
 * layout is set and the clicks are wired in the constructor, so setTitle works before the first
 * show. The close icon dismisses the dialog. Confirm and cancel only call the
 * OnDialogClickListener and leave closing to it.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavel.zmanager.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener{
    private ImageView mIvCloseIcon;
    private TextView mTvTitle;
    private Button mBtConfirm;
    private Button mBtCancel;
    private OnDialogClickListener mListener;

    public ConfirmDialog(@NonNull Context context) {
        this(context,0);
    }

    public ConfirmDialog(@NonNull Context context, @StyleRes int themeResId) {
        // The themeResId argument is not passed on, so every instance gets the fixed style.
        super(context, R.style.myShoppingCartDialogStyle);
        initView();
    }

    private void initView() {
        setContentView(R.layout.order_confirm_receipt);
        mIvCloseIcon = (ImageView) findViewById(R.id.iv_close_icon);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mBtConfirm = (Button) findViewById(R.id.bt_confirm);
        mBtCancel = (Button) findViewById(R.id.bt_cancel);
        mIvCloseIcon.setOnClickListener(this);
        mBtConfirm.setOnClickListener(this);
        mBtCancel.setOnClickListener(this);
    }

    @Override
    public void show() {
        // Re-applied after each super.show(): centred, with the width wrapping the content.
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * A String argument picks this overload over Dialog's CharSequence one, so the text goes into
     * the layout's title view rather than the window title.
     */
    public void setTitle(String title){
            mTvTitle.setText(title);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_close_icon:
                dismiss();
                break;
            // There is no dismiss here or on cancel, so the dialog stays up until the listener or
            // the close icon closes it.
            case R.id.bt_confirm:
                if (mListener != null) {
                    mListener.onConfirmClick();
                }
                break;
            case R.id.bt_cancel:
                if (mListener != null) {
                    mListener.onCancelClick();
                }
                break;
            default:
                break;
        }
    }

    public void setOnDialogClickListener(OnDialogClickListener listener){
        this.mListener = listener;
    }
    public interface OnDialogClickListener{
        void onConfirmClick();
        void onCancelClick();
    }
}
