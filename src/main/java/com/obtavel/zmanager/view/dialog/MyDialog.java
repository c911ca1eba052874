/*
 * Builds a prompt dialog from one layout that holds either a single button or an OK/cancel pair,
 * chosen once by the btnNum given to the constructor. The setters look up views in the inflated
 * layout and fill them. Every button click is passed to a DialogOnclickListener as the clicked
 * view's id. The dialog never dismisses itself.
 */
package com.obtavel.zmanager.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtavel.zmanager.R;

public class MyDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private View mView;
    private TextView tvTip;
    private TextView mBtnOk;
    private TextView mBtnCancel;
    private TextView mBtn;
    private EditText edInput;
    /**
     * 2 selects the OK/cancel pair, and any other value selects the single button.
     */
    private int mBtnNum;

    public MyDialog(Context context, int btnNum) {
        super(context, R.style.myDialogTheme);
        mContext = context;
        mBtnNum = btnNum;
        initView();
    }

    private void initView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.my_dialog, null);
        mBtn = (TextView) mView.findViewById(R.id.my_dialog_button);
        LinearLayout two = (LinearLayout) mView.findViewById(R.id.my_dialog_two);

        // Only the shown form gets click listeners. In the single-button form mBtnOk and
        // mBtnCancel stay null.
        if (mBtnNum == 2) {
            mBtnOk = (TextView) mView.findViewById(R.id.my_dialog_ok);
            mBtnOk.setOnClickListener(this);
            mBtnCancel = (TextView) mView.findViewById(R.id.my_dialog_cancel);
            mBtnCancel.setOnClickListener(this);
            mBtn.setVisibility(View.GONE);
            two.setVisibility(View.VISIBLE);
        } else {
            mBtn.setVisibility(View.VISIBLE);
            mBtn.setOnClickListener(this);
            two.setVisibility(View.GONE);
        }
        setContentView(mView);
    }

    /**
     * 设置提示的内容
     *
     * @param text
     */
    public void setContent(String text) {
        TextView content = (TextView) mView.findViewById(R.id.my_dialog_content);
        content.setText(text);
    }

    /**
     * Hides the same content view that setContent writes to.
     */
    public void setOne(){
        TextView title = (TextView) mView.findViewById(R.id.my_dialog_content);
        title.setVisibility(View.GONE);
    }

    /**
     * 设置提示头
     *
     * @param text
     */
    public void setTitle(String text) {
        TextView title = (TextView) mView.findViewById(R.id.my_dialog_title);
        title.setText(text);
    }

    /**
     * 设置显示提示文字
     * @param text
     */
    public void setTip(String text){
        // The tip view is made visible only here, so without this call it keeps whatever
        // visibility the layout gives it.
        TextView tip = (TextView) mView.findViewById(R.id.my_dialog_tip);
        tip.setVisibility(View.VISIBLE);
        tip.setText(text);
    }

    /**
     * 设置提示按钮
     *
     * @param Ok
     * @param cancel
     */
    public void setButton(String Ok, String cancel) {
        // This needs the two-button form, because these fields are assigned only when btnNum is 2.
        mBtnOk.setText(Ok);
        mBtnCancel.setText(cancel);
    }
    /**
     * Sets the text of the single button, which is looked up in both forms but hidden when btnNum
     * is 2.
     */
    public void setOneButton(String text){
        mBtn.setText(text);
    }

    public String getInputView(){
        return edInput.getText().toString().trim();
    }



    private DialogOnclickListener mDialogOnclickListener;

    public void setDialogOnclickListener(DialogOnclickListener dialogOnclickListener) {
        mDialogOnclickListener = dialogOnclickListener;
    }

    /**
     * All three buttons send their own view id, so a listener compares it with R.id.my_dialog_ok,
     * my_dialog_cancel or my_dialog_button to tell them apart.
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.my_dialog_ok:
                if (mDialogOnclickListener != null) {
                    mDialogOnclickListener.onClick(view.getId());
                }
                break;
            case R.id.my_dialog_cancel:
                if (mDialogOnclickListener != null) {
                    mDialogOnclickListener.onClick(view.getId());
                }
                break;
            case R.id.my_dialog_button:
                if (mDialogOnclickListener != null) {
                    mDialogOnclickListener.onClick(view.getId());
                }
                break;
            default:
                break;
        }
    }

    public interface DialogOnclickListener {
        void onClick(int id);
    }
}
