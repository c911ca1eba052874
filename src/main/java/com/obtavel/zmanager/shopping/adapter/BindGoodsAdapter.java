/*
 * Shows the component products of a bundle as rows in a nested RecyclerView, each with image,
 * name, price and count, and opens the product details screen when a row is tapped.
 * onBindViewHolder hands the position to BindHolder.setData, which records it in the holder. The
 * click listener is set up once in the holder's constructor and reads that stored position, so it
 * always resolves the product id of the item the reused holder currently shows. Images are loaded
 * through the shared ImageLoader singleton with the display options the caller passes in.
 */
package com.obtavel.zmanager.shopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.common.Constants;
import com.obtavel.zmanager.shopping.GoodsDetailsActivity;
import com.obtavel.zmanager.shopping.model.ShoppingListBean;

import java.util.List;

/**
 * Description: 组合商品列表adapter
 */
public class BindGoodsAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * The caller's list is stored as is, not copied; a null list is treated as empty by
     * getItemCount.
     */
    private List<ShoppingListBean.BindingProDetailsBean> mShowItems;
    private DisplayImageOptions mOptions;

    public BindGoodsAdapter(Context mContext, List<ShoppingListBean.BindingProDetailsBean>
            showItems, DisplayImageOptions options) {
        this.mContext = mContext;
        this.mShowItems = showItems;
        this.mOptions = options;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .item_bind_order_detail_binding_goods,
                parent, false);
        BindHolder holder = new BindHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BindHolder bindHolder = (BindHolder) holder;
        bindHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        if (mShowItems != null&&mShowItems.size()>0) {
            return mShowItems.size();
        }
        return 0;
    }

    class BindHolder extends RecyclerView.ViewHolder {

        private ImageView mIvShowGoodsPic;
        private TextView  mTvShowTitleInfo;
        private TextView  mTvShowPriceInfo;
        private TextView  mTvShoppingCount;
        /**
         * Adapter position of the item last bound to this holder. The click listener reads it, so
         * setData must refresh it on every bind.
         */
        private int       position;
        private ImageView mIvLine;

        public BindHolder(View view) {
            super(view);
            mIvShowGoodsPic = (ImageView) view.findViewById(R.id.iv_show_goods_pic);
            mIvLine = view.findViewById(R.id.iv_line);
            mTvShowTitleInfo = (TextView) view.findViewById(R.id.tv_show_title_info);
            mTvShowPriceInfo = (TextView) view.findViewById(R.id.tv_show_price_info);
            mTvShoppingCount = (TextView) view.findViewById(R.id.tv_shopping_count);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                    // Reads the stored position at click time rather than a value fixed at
                    // construction, because the same holder is reused for different items.
                    int proId = mShowItems.get(position).getProId();
                    intent.putExtra(Constants.PROID, proId);
                    mContext.startActivity(intent);
                }
            });
        }

        /**
         * Besides filling the views, this records the position for the click listener.
         */
        public void setData(int position) {
            this.position = position;
            ShoppingListBean.BindingProDetailsBean bindingProDetailsBean = mShowItems.get(position);
            ImageLoader.getInstance().displayImage(bindingProDetailsBean.getProImage(),
                    mIvShowGoodsPic, mOptions);
            mTvShowTitleInfo.setText(bindingProDetailsBean.getProName());//标题
            String proPrice = bindingProDetailsBean.getProPrice();//价格
            mTvShowPriceInfo.setText(proPrice);

            int proCount = bindingProDetailsBean.getProCount();
            mTvShoppingCount.setText(proCount + "");

            // Hides the divider only under the last row. The else branch turns it back on, because
            // a reused holder may have hidden it while showing the last row.
            if (position == mShowItems.size() - 1) {
                mIvLine.setVisibility(View.GONE);
            } else {
                mIvLine.setVisibility(View.VISIBLE);
            }
        }


    }
}
