/*
 * Shows the products in a refund in a RecyclerView. setList provides the list, and each
 * RefundDetailHolder reads its item and fills image, names, original price and count, and refund
 * price and count.
 */
package com.obtavel.zmanager.order.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.order.model.RefundDetailBean;

import java.util.List;

public class RefundDetailAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<RefundDetailBean.DetailsBean> mShowItems;
    private DisplayImageOptions mOptions;

    public RefundDetailAdapter(Context context) {
        this.mContext = context;
        // Unlike the order detail adapters, no loading placeholder is set; only an empty URI shows
        // one. Images are delayed 100 ms and fade in over 500 ms.
        mOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.placeholder_bg)// 设置图片Uri为空或是错误的时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)// 图片的解码类型， 此处设置为RGB_565
                .delayBeforeLoading(100)
                .displayer(new FadeInBitmapDisplayer(500)).build();
    }

    /**
     * Keeps the caller's list by reference and does not notify observers; the caller must refresh
     * the view.
     */
    public void setList(List<RefundDetailBean.DetailsBean> showItems) {

        this.mShowItems = showItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_refund_detail, viewGroup, false);
        RecyclerView.ViewHolder holder = new RefundDetailHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RefundDetailHolder) holder).setData(position);
    }

    @Override
    public int getItemCount() {

        // A null list or an empty one gives zero rows.
        if (mShowItems != null && mShowItems.size() > 0) {
            return mShowItems.size();
        }
        return 0;
    }

    /**
     * Looks up its views once at construction; every bind overwrites all of them, so nothing stale
     * carries over between recycled items.
     */
    class RefundDetailHolder extends RecyclerView.ViewHolder {
        private ImageView mIvShowGoodsPic;
        private TextView mTvTimeLimitInfo;
        private TextView mTvShowPriceInfo;
        private TextView mTvShowTitleInfo;
        private TextView mTvShowRefundPrice;
        private TextView mTvCount;
        private TextView mTvRefundCount;

        public RefundDetailHolder(View view) {
            super(view);

            mIvShowGoodsPic = (ImageView) view.findViewById(R.id.iv_show_goods_pic);
            mTvShowTitleInfo = (TextView) view.findViewById(R.id.tv_show_title_info);
            mTvTimeLimitInfo = (TextView) view.findViewById(R.id.tv_time_limit_info);
            mTvShowPriceInfo = (TextView) view.findViewById(R.id.tv_show_price_info);
            mTvCount = (TextView) view.findViewById(R.id.tv_count);
            mTvShowRefundPrice = (TextView) view.findViewById(R.id.tv_show_refund_price);
            mTvRefundCount = (TextView) view.findViewById(R.id.tv_refund_count);
        }

        public void setData(int position) {
            // Reads the shared list directly, so the position must be valid for the list set
            // through setList.
            RefundDetailBean.DetailsBean detailsBean = mShowItems.get(position);
            ImageLoader.getInstance().displayImage(detailsBean.getProImage(), mIvShowGoodsPic, mOptions);
            // The title comes from the public SpuName field, and the second line shows getProName.
            mTvShowTitleInfo.setText(detailsBean.SpuName);
            mTvTimeLimitInfo.setText(detailsBean.getProName());
            // The price1 and count1 values fill the price and count views; getProPrice and
            // getProCount fill the refund price and refund count views.
            mTvShowPriceInfo.setText(detailsBean.getProPrice1());
            mTvCount.setText(detailsBean.getProCount1() + "");
            mTvShowRefundPrice.setText(detailsBean.getProPrice());
            mTvRefundCount.setText(detailsBean.getProCount() + "");

        }
    }
}
