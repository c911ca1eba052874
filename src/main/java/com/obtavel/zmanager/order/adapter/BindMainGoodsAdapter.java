/*
 * Shows the main products of a bind order as rows of picture, name, price and count. The owning
 * activity creates the adapter and passes the list in through setData; RecyclerView then reads it
 * through getItemCount and onBindViewHolder. Rows here carry no click handling and no divider
 * logic, unlike the bundled-product adapters.
 */
package com.obtavel.zmanager.order.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.order.BindOrderDetailActivity;
import com.obtavel.zmanager.order.model.BindOrderDetailBean;

import java.util.List;

public class BindMainGoodsAdapter extends RecyclerView.Adapter {
    private BindOrderDetailActivity mContext;
    private List<BindOrderDetailBean.MainProBean> mShowItems;
    /**
     * Built once per adapter with a placeholder for loading and for empty URIs, memory and disk
     * caching, and two-byte RGB_565 bitmaps.
     */
    private DisplayImageOptions mOptions;

    public BindMainGoodsAdapter(BindOrderDetailActivity context) {
        //初始化加图片库
        mContext = context;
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
        // Inflates from the activity rather than the parent's context; attachToRoot is false
        // because RecyclerView adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_shopping_mian_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.setData(i);
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows, so RecyclerView can query the adapter
        // before setData runs.
        if (null != mShowItems && mShowItems.size() > 0) {
            return mShowItems.size();
        }
        return 0;
    }

    /**
     * Only the reference is stored; no redraw is requested here.
     */
    public void setData(List<BindOrderDetailBean.MainProBean> showItems) {
        mShowItems = showItems;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIvShowGoodsPic;
        private TextView mTvShowTitleInfo;
        private TextView mTvShowPriceInfo;
        private TextView mTvShoppingCount;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvShowGoodsPic = (ImageView) itemView.findViewById(R.id.iv_show_goods_pic);
            mTvShowTitleInfo = (TextView) itemView.findViewById(R.id.tv_show_title_info);
            mTvShowPriceInfo = (TextView) itemView.findViewById(R.id.tv_show_price_info);
            mTvShoppingCount = (TextView) itemView.findViewById(R.id.tv_shopping_count);
        }

        public void setData(int i) {
            BindOrderDetailBean.MainProBean bean = mShowItems.get(i);
            mTvShowTitleInfo.setText(bean.getProName());
            mTvShowPriceInfo.setText(bean.getProPrice());
            mTvShoppingCount.setText(bean.getProCount() + "");
            // Starts an asynchronous load into the picture view, which shows the placeholder until
            // the bitmap arrives.
            ImageLoader.getInstance().displayImage(bean.getProImage(), mIvShowGoodsPic, mOptions);
        }
    }
}
