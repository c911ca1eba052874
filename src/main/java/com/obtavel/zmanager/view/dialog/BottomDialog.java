/*
 * Wraps the view of an AddressSelector in a dialog that sits at the bottom of the screen at full
 * width. The selector is built and set as content in the constructor, so
 * setOnAddressSelectedListener can be called any time after construction. The only click this
 * class handles itself is the close icon found inside the selector's view.
 */
package com.obtavel.zmanager.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obtavel.zmanager.R;
import com.obtavel.zmanager.personal.api.AddressSelector;
import com.obtavel.zmanager.personal.api.OnAddressSelectedListener;
import com.obtavel.zmanager.utils.CommonUtils;

public class BottomDialog extends Dialog implements View.OnClickListener{

    private AddressSelector selector;
    private View mView;
    private Context mContext;
    private ImageView mIvClose;

    public BottomDialog(@NonNull Context context) {
        this(context,0);
    }

    public BottomDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, R.style.myShoppingCartDialogStyle);
        init(context);

    }
    private void init(Context context) {
        mContext = context;
        selector = new AddressSelector(context);
        mView = selector.getView();
        mIvClose = (ImageView) mView.findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(this);
        setContentView(mView);
    }

    @Override
    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Applied after super.show() each time: bottom-aligned and full width, with a height of
        // 231 run through CommonUtils.dip2px. The window animation style is set before the
        // attributes are written back.
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        lp.height = CommonUtils.dip2px(mContext,231);
        dialogWindow.setWindowAnimations(R.style.MyArea_Address_anim_Style);
        dialogWindow.setAttributes(lp);
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener){
        // Hands the listener straight to the selector; this class keeps no reference to it.
        selector.setOnAddressSelectedListener(listener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_close:
                dismiss();
                break;
        }
    }
}
