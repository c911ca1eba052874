/*
 * Shows a centred cancel-order dialog in which the user toggles any of five reason icons, may type
 * a free-text reason, and then confirms or closes. onCreate inflates the layout and sends clicks
 * from all eight views to onClick. Each reason click flips that icon's selected state through a
 * paired boolean and bumps a parity counter. On confirm, the counters decide whether any reason is
 * on, and that flag plus the trimmed text go to the registered OnConfirmListener. The close icon
 * and the cancel button only dismiss.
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
import android.widget.EditText;
import android.widget.ImageView;

import com.obtavel.zmanager.R;

/**
 * Function:  取消订单
 * ============================================================================
 * <p>
 * ============================================================================
 */

public class CancelOderDialog extends Dialog implements View.OnClickListener {
    private ImageView mIvCloseIcon;
    private ImageView mIvRepeatOrder;
    private ImageView mIvShoppingError;
    private ImageView mIvBillInfoError;
    private ImageView mIvAddressError;
    private ImageView mIvOthers;
    private Button mBtCancel;
    private Button mBtConfirm;
    private EditText mEtReason;
    /**
     * Each flag holds the value the next click passes to setSelected. It starts true, so the first
     * click selects the icon and flips the flag to false, and the second click clears the icon
     * again.
     */
    private boolean REPEATORDER = true;
    private boolean SHOPPINGERROR = true;
    private boolean BILLINFOERROR = true;
    private boolean ADDRESSERROR = true;
    private boolean OTHER = true;
    /**
     * Recomputed on every confirm click from the counters; between confirms its value carries no
     * meaning.
     */
    private boolean isSelected = false;

    // Click counters: an even value means the reason is currently selected
    private int repeatorderCount = -1;
    private int shoppingerrorCount = -1;
    private int billinfoerrorCount = -1;
    private int addresserrorCount = -1;
    private int otherCount = -1;


    public CancelOderDialog(@NonNull Context context) {
        this(context, 0);
    }

    /**
     * Both constructors open the dialog with the myShoppingCartDialogStyle theme.
     */
    public CancelOderDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, R.style.myShoppingCartDialogStyle);
    }

    /**
     * Layout attributes are changed after super.show(), and gravity CENTER keeps the dialog in the
     * middle of the screen.
     */
    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;

        // WRAP_CONTENT makes the centred window only as wide as its content.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_cancel_reason);
        mIvCloseIcon = (ImageView) findViewById(R.id.iv_close_icon);
        mIvRepeatOrder = (ImageView) findViewById(R.id.iv_repeat_order);
        mIvShoppingError = (ImageView) findViewById(R.id.iv_shopping_error);
        mIvBillInfoError = (ImageView) findViewById(R.id.iv_billInfo_error);
        mIvAddressError = (ImageView) findViewById(R.id.iv_address_error);
        mIvOthers = (ImageView) findViewById(R.id.iv_others);
        mBtCancel = (Button) findViewById(R.id.bt_cancel);
        mBtConfirm = (Button) findViewById(R.id.bt_confirm);
        mEtReason = (EditText) findViewById(R.id.et_reason);
        mIvCloseIcon.setOnClickListener(this);
        mIvRepeatOrder.setOnClickListener(this);
        mIvShoppingError.setOnClickListener(this);
        mIvBillInfoError.setOnClickListener(this);
        mIvAddressError.setOnClickListener(this);
        mIvOthers.setOnClickListener(this);
        mBtCancel.setOnClickListener(this);
        mBtConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_icon:
                this.dismiss();
                break;
            // Toggle example: the icon is off, REPEATORDER is true and the count is -1. One click
            // gives setSelected(true), flag false, count 0. A second click gives
            // setSelected(false), flag true, count 1.
            case R.id.iv_repeat_order:
                mIvRepeatOrder.setSelected(REPEATORDER);
                REPEATORDER = !REPEATORDER;
                repeatorderCount++;
                break;
            case R.id.iv_shopping_error:
                mIvShoppingError.setSelected(SHOPPINGERROR);
                SHOPPINGERROR = !SHOPPINGERROR;
                shoppingerrorCount++;
                break;
            case R.id.iv_billInfo_error:
                mIvBillInfoError.setSelected(BILLINFOERROR);
                BILLINFOERROR = !BILLINFOERROR;
                billinfoerrorCount++;
                break;
            case R.id.iv_address_error:
                mIvAddressError.setSelected(ADDRESSERROR);
                ADDRESSERROR = !ADDRESSERROR;
                addresserrorCount++;
                break;
            case R.id.iv_others:
                mIvOthers.setSelected(OTHER);
                OTHER = !OTHER;
                otherCount++;
                break;
            case R.id.bt_cancel:
                this.dismiss();
                break;
            case R.id.bt_confirm:
                // Java's % keeps the sign, so an untouched counter gives -1 % 2 == -1 and counts
                // as unselected. A counter clicked once gives 0 % 2 == 0 and counts as selected;
                // clicked twice, 1 is odd again. One selected reason is enough to make the flag
                // true.
                if (repeatorderCount % 2 == 0 || shoppingerrorCount % 2 == 0 || billinfoerrorCount % 2 == 0 || addresserrorCount % 2 == 0 || otherCount % 2 == 0) {
                    isSelected = true;
                } else isSelected = false;
                // Confirm neither dismisses the dialog nor rejects an empty reason. With no
                // listener set the click has no effect, and closing the dialog is left to the
                // listener.
                if (null != mListener) {
                    mListener.confirm(isSelected, mEtReason.getText().toString().trim());
                }
                break;
        }
    }


    private CancelOderDialog.OnConfirmListener mListener;

    /**
     * Can be called before or after show(), because the listener is read only when confirm is
     * clicked.
     */
    public void setOnConfirmListener(CancelOderDialog.OnConfirmListener listener) {
        this.mListener = listener;
    }

    public interface OnConfirmListener {

        void confirm(boolean isSelected, String reason);

    }
}
