/*
 * Shows the bundled products of a bind order as rows of picture, name, price and count, and opens
 * the product detail screen when a row is tapped. The owning activity creates the adapter and
 * hands in the product list through setData; RecyclerView then calls getItemCount,
 * onCreateViewHolder and onBindViewHolder. Each holder records the position it was last bound to,
 * and its click listener reads that position back to pick the product from the shared list.
 */
package com.obtavel.zmanager.order.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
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
import com.obtavel.zmanager.order.BindOrderDetailActivity;
import com.obtavel.zmanager.order.model.BindOrderDetailBean;
import com.obtavel.zmanager.shopping.GoodsDetailsActivity;
import com.obtavel.zmanager.utils.CommonUtils;

import java.util.List;

public class BindBindingGoodsAdapter extends RecyclerView.Adapter {
    private BindOrderDetailActivity mContext;
    private List<BindOrderDetailBean.BindingProDetailsBean> mShowItems;
    /**
     * Built once per adapter: a placeholder drawable while loading or when the image URI is empty,
     * memory and disk caching, and RGB_565 bitmaps, which take two bytes per pixel instead of
     * four.
     */
    private DisplayImageOptions mOptions;

    public BindBindingGoodsAdapter(BindOrderDetailActivity context) {
        mContext = context;
        //初始化加图片库
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placeholder_bg)
                .showImageForEmptyUri(R.drawable.placeholder_bg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bind_order_detail_binding_goods, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.setData(i);
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows, so the adapter can be attached before
        // setData is called.
        if (null != mShowItems && mShowItems.size() > 0) {
            return mShowItems.size();
        }
        return 0;
    }

    /**
     * Only the reference is stored; nothing in this method asks the RecyclerView to redraw.
     */
    public void setData(List<BindOrderDetailBean.BindingProDetailsBean> showItems) {
        mShowItems = showItems;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIvShowGoodsPic;
        private ImageView mIvIsSelected;
        private ImageView mIvLine;
        private TextView mTvShowTitleInfo;
        private TextView mTvShowPriceInfo;
        private TextView mTvShoppingCount;
        /**
         * Position of the item last bound through setData; the click listener depends on it
         * matching the row currently shown.
         */
        private int mPosition;
        private ImageView mIvLine2;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvShowGoodsPic = (ImageView) itemView.findViewById(R.id.iv_show_goods_pic);
            mIvIsSelected = (ImageView) itemView.findViewById(R.id.iv_isSelected);
            mIvLine = (ImageView) itemView.findViewById(R.id.iv_line);
            mIvLine2 = (ImageView) itemView.findViewById(R.id.iv_line2);

            mTvShowTitleInfo = (TextView) itemView.findViewById(R.id.tv_show_title_info);
            mTvShowPriceInfo = (TextView) itemView.findViewById(R.id.tv_show_price_info);
            mTvShoppingCount = (TextView) itemView.findViewById(R.id.tv_shopping_count);
            mIvIsSelected.setVisibility(View.GONE);
            // The cast requires the picture's parent to be a LinearLayout, and the params object
            // belongs to the picture, so the 10dp left margin also changes the picture's own
            // layout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mIvShowGoodsPic.getLayoutParams();
            layoutParams.leftMargin = CommonUtils.dip2px(mContext, 10);
            mIvIsSelected.setLayoutParams(layoutParams);
            mIvLine.setVisibility(View.GONE);
            mIvLine2.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the product by the last bound position and passes its int id under
                    // Constants.PROID; mContext is an activity, so startActivity can launch the
                    // detail screen directly.
                    int proid = mShowItems.get(mPosition).getProId();
                    Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                    intent.putExtra(Constants.PROID, proid);
                    mContext.startActivity(intent);
                }
            });
        }

        public void setData(int position) {
            mPosition = position;
            BindOrderDetailBean.BindingProDetailsBean bean = mShowItems.get(position);
            ImageLoader.getInstance().displayImage(bean.getProImage(), mIvShowGoodsPic, mOptions);
            mTvShowTitleInfo.setText(bean.getProName());
            mTvShowPriceInfo.setText(bean.getProPrice());
            // Concatenating with an empty string gives a String, so setText shows the number
            // instead of treating an int as a string resource id.
            mTvShoppingCount.setText(bean.getProCount() + "");
        }
    }
}
