/*
 * Shows a bottom sheet for adding one product to the cart, with name, price, image, a quantity
 * with minus and plus icons, and an add button. Views are looked up in the constructor, so the
 * setters can fill them before showing. Click listeners and image options are set in onCreate on
 * the first show. count is the quantity shared by the clicks, setGoodsLeastCount and
 * getGoodsCount. The minus icon never takes it below mLeastBuyNum, and the add button passes it to
 * the OnAddShoppingCartListener.
 */
package com.obtavel.zmanager.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtavel.zmanager.R;

public class ShoppingCartDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    private ImageView mIvShowShoppingIcon;
    private ImageView mIvCloseIcon;
    private TextView mTvShoppingName;
    private TextView mTvPrice;
    private ImageView mIvMinusGoods;
    private TextView mTvGoodsCount;
    private ImageView mIvAddGoods;
    private Button mBtAddShoppingCart;
    private DisplayImageOptions mOptions;
    private OnAddShoppingCartListener mListener;
    /**
     * Starts at 1 with mLeastBuyNum at 0, so without setGoodsLeastCount the minus icon can bring
     * it down to 0.
     */
    private int count = 1;
    private int mLeastBuyNum;

    public ShoppingCartDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, R.style.myShoppingCartDialogStyle);
        initView();
    }

    public ShoppingCartDialog(@NonNull Context context) {
        this(context,0);
    }

    private void initView() {
        setContentView(R.layout.add_shopping_cart_view);
        mTvShoppingName = (TextView) findViewById(R.id.tv_shopping_name);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvGoodsCount = (TextView) findViewById(R.id.tv_goods_count);
        mIvShowShoppingIcon = (ImageView) findViewById(R.id.iv_show_shopping_icon);
        mIvCloseIcon = (ImageView) findViewById(R.id.iv_close_icon);
        mIvMinusGoods = (ImageView) findViewById(R.id.iv_minus_goods);
        mIvAddGoods = (ImageView) findViewById(R.id.iv_add_goods);
        mBtAddShoppingCart = (Button) findViewById(R.id.bt_add_shopping_cart);

    }

    @Override
    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        // Reapplied after each super.show(): bottom, horizontally centred and full width.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImageLoder();
        mIvCloseIcon.setOnClickListener(this);
        mIvMinusGoods.setOnClickListener(this);
        mIvAddGoods.setOnClickListener(this);
        mBtAddShoppingCart.setOnClickListener(this);
    }

    private void initImageLoder() {
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placeholder_bg)//设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.placeholder_bg)//设置图片Uri为空或是错误的时候显示的图片
                .cacheInMemory(true)  //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)  //设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)  //设置图片的解码类型
                .build();

    }

    public void setGoodsName(String name){
        // A null name leaves the current text unchanged.
        if (name != null) {
            mTvShoppingName.setText(name);
        }else{
            new RuntimeException("输入的名称为空");
        }
    }
    public void setGoodsPrice(String price){
        if (price != null) {
            mTvPrice.setText(price);
        }else{
            new RuntimeException("输入的价格为空");
        }
    }

    public void setGoodsLeastCount(String leastCount) {
        // parseInt throws NumberFormatException for non-numeric text. For "3", count becomes 3 and
        // the minus icon is disabled until plus is pressed.
        mLeastBuyNum = Integer.parseInt(leastCount);
        count = mLeastBuyNum;
        mTvGoodsCount.setText(""+leastCount);
        mIvMinusGoods.setEnabled(false);
    }

    /**
     * The id argument is not used. The result is the count as last clamped by onClick.
     */
    public int getGoodsCount(String id) {
        return count;
    }

    @SuppressLint("NewApi")
    public void setShoppingIcon(String url){
        // mOptions is built only in onCreate, so it is still null if this runs before the first
        // show.
        ImageLoader.getInstance().displayImage(url,mIvShowShoppingIcon,mOptions);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_close_icon:
                dismiss();
                break;
            case R.id.iv_minus_goods:
                // Example with a least count of 3: plus gives 4 and enables minus. Minus then
                // gives 3, which reaches the bound, so count is held at 3 and minus is disabled.
                count--;
                if (count <= mLeastBuyNum) {
                    count = mLeastBuyNum;
                    mIvMinusGoods.setEnabled(false);
                }
                break;
            case R.id.iv_add_goods:
                count++;
                mIvMinusGoods.setEnabled(true);
                break;
            case R.id.bt_add_shopping_cart:
                // Adding does not dismiss, so the sheet stays until the close icon or the caller
                // closes it.
                if (mListener != null) {
                    mListener.addShoppingCart(count);
                }
                break;
            default:
                break;
        }
        // This runs after every click, close included, so the shown number follows count after
        // each click.
        mTvGoodsCount.setText(""+count);
    }

    public void setOnShoppingCartListener(OnAddShoppingCartListener listener){
        this.mListener = listener;
    }
    public interface OnAddShoppingCartListener{
        void addShoppingCart(int goodsCount);
    }
}
