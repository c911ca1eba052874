/*
 * Lists the bundled products of one goods entry while an order is being submitted, showing
 * picture, name, price and count, with a divider between rows. The caller supplies both the
 * product list and the image options at construction, so rows load images with the caller's
 * settings. Tapping a row opens the product detail screen for the product at the position the
 * holder was last bound to.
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
import com.obtavel.zmanager.shopping.GoodsDetailsActivity;
import com.obtavel.zmanager.shopping.model.SubmitOrderBean;

import java.util.List;

public class BindListGoodsAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<SubmitOrderBean.GoodsListBean.BindingProDetailsBean> mShowItems;
    private DisplayImageOptions mOptions;

    public BindListGoodsAdapter(Context context, List<SubmitOrderBean.GoodsListBean.BindingProDetailsBean> showItems, DisplayImageOptions options) {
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
         * Set on every bind and read by the click listener, so a recycled holder opens the product
         * it currently shows.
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
                    // The product id is already an int here and goes straight into the intent
                    // under Constants.PROID.
                    int proId = mShowItems.get(position).getProId();
                    intent.putExtra(Constants.PROID, proId);
                    mContext.startActivity(intent);
                }
            });

        }

        public void setData(int i) {
            position = i;
            SubmitOrderBean.GoodsListBean.BindingProDetailsBean bean = mShowItems.get(i);
            ImageLoader.getInstance().displayImage(bean.getProImage(), mIvShowGoodsPic, mOptions);
            mTvShowTitleInfo.setText(bean.getProName());
            mTvShowPriceInfo.setText(bean.getProPrice());
            mTvShoppingCount.setText(bean.getProCount() + "");
            // Only the last row hides its divider; with three items, index 2 hides it while
            // indexes 0 and 1 show it. The else branch matters because a recycled holder may
            // arrive with the divider still hidden.
            if (i == (mShowItems.size() - 1)) {
                mIvLine.setVisibility(View.GONE);
            } else {
                mIvLine.setVisibility(View.VISIBLE);
            }
        }
    }
}
