/*
 * Lists the bundled products of an order in its detail view, showing picture, name, price and
 * count, with a divider between rows. The list and image options come from the caller at
 * construction and are read by RecyclerView through getItemCount, onCreateViewHolder and
 * onBindViewHolder. Each holder stores the position it was last bound to so its click listener can
 * open the detail screen for that product.
 */
package com.obtavel.zmanager.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.common.Constants;
import com.obtavel.zmanager.order.model.OrderDetailBean;
import com.obtavel.zmanager.shopping.GoodsDetailsActivity;

import java.util.List;

public class BindListOrderAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<OrderDetailBean.DetailsBean.BindingProDetailsBean> mShowItems;
    private DisplayImageOptions mOptions;

    public BindListOrderAdapter(Context context, List<OrderDetailBean.DetailsBean.BindingProDetailsBean> showItems, DisplayImageOptions options) {
        mContext = context;
        mShowItems = showItems;
        mOptions = options;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_bind_order_detail_binding_goods, viewGroup, false);
        return new BindHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BindHolder bindHolder = (BindHolder) viewHolder;
        bindHolder.setData(i);
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        if (null != mShowItems && mShowItems.size() > 0) {
            return mShowItems.size();
        }
        return 0;
    }

    class BindHolder extends RecyclerView.ViewHolder {

        private ImageView mIvShowGoodsPic;
        private ImageView mIvLine;
        private TextView mTvShowTitleInfo;
        private TextView mTvShowPriceInfo;
        private TextView mTvShoppingCount;
        /**
         * Updated in setData and read on click, so a recycled holder opens the product it
         * currently shows.
         */
        private int position;
        private LinearLayout mLlPriceLayout;

        public BindHolder(View itemView) {
            super(itemView);
            mIvShowGoodsPic = (ImageView) itemView.findViewById(R.id.iv_show_goods_pic);
            mIvLine = (ImageView) itemView.findViewById(R.id.iv_line);
            mTvShowTitleInfo = (TextView) itemView.findViewById(R.id.tv_show_title_info);
            mTvShowPriceInfo = (TextView) itemView.findViewById(R.id.tv_show_price_info);
            mTvShoppingCount = (TextView) itemView.findViewById(R.id.tv_shopping_count);
            mLlPriceLayout = (LinearLayout) itemView.findViewById(R.id.ll_price_layout);
            // The price block is made visible on every holder this adapter creates.
            mLlPriceLayout.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                    // Here the product id is a String and is parsed to an int before going under
                    // Constants.PROID; a null or non-numeric id makes Integer.parseInt throw a
                    // NumberFormatException when the row is tapped.
                    String proId = mShowItems.get(position).getProId();
                    int proid = Integer.parseInt(proId);
                    intent.putExtra(Constants.PROID, proid);
                    mContext.startActivity(intent);
                }
            });

        }

        public void setData(int i) {
            position = i;
            OrderDetailBean.DetailsBean.BindingProDetailsBean bean = mShowItems.get(i);
            ImageLoader.getInstance().displayImage(bean.getProImage(), mIvShowGoodsPic, mOptions);
            mTvShowTitleInfo.setText(bean.getProName());
            mTvShowPriceInfo.setText(bean.getProPrice());
            // Concatenating with an empty string gives a String, so setText shows the number
            // rather than looking up a resource id.
            mTvShoppingCount.setText(bean.getProCount() + "");
            // The divider is hidden only on the final row, for example index 4 of five items, and
            // shown otherwise so a recycled holder does not keep a hidden divider.
            if (i == (mShowItems.size() - 1)) {
                mIvLine.setVisibility(View.GONE);
            } else {
                mIvLine.setVisibility(View.VISIBLE);
            }
        }
    }
}
