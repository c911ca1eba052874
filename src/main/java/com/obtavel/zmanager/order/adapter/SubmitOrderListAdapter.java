/*
 * Shows the goods of an order being submitted, using one of two row layouts per item: a plain
 * goods row, or a bound-bundle row that nests its own RecyclerView of bundled goods. The list is
 * supplied through setListData and read by reference in getItemViewType, in the holder and in the
 * click handler, so it must be set before the RecyclerView asks for rows. getItemViewType picks
 * the layout from the item's activity type, and onCreateViewHolder inflates the matching layout
 * into the single holder class. setData then switches on that view type to fill the fields.
 * Tapping a row opens the goods detail screen for that item's SPUId, and one DisplayImageOptions
 * built in the constructor serves every image load, including those of the nested adapter.
 */
package com.obtavel.zmanager.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.common.Constants;
import com.obtavel.zmanager.shopping.GoodsDetailsActivity;
import com.obtavel.zmanager.shopping.model.SubmitOrderBean;
import com.obtavel.zmanager.utils.CommonUtils;
import com.obtavel.zmanager.utils.LogUtils;

import java.util.List;

public class SubmitOrderListAdapter extends RecyclerView.Adapter {
        private final static String TAG = "SubmitOrderListAdapter";
    private Context mContext;
    private DisplayImageOptions mOptions;
    private List<SubmitOrderBean.GoodsListBean> mShowItems;
    /**
     * The two view-type values only need to differ from each other, since they are compared in the
     * switch statements of onCreateViewHolder and setData.
     */
    private static final int NORMAL_LIST_TYPE = 16;
    private static final int BIND_LIST_TYPE = NORMAL_LIST_TYPE + 1;
    public SubmitOrderListAdapter(Context context ) {
        mContext = context ;
        // Images show a placeholder while loading and for empty URIs, are cached in memory and on
        // disk, and decode as RGB_565, which uses two bytes per pixel instead of four. Loading
        // starts after a 100 ms delay, and each image fades in over 500 ms.
        this.mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder_bg)
                .showImageForEmptyUri(R.drawable.placeholder_bg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .delayBeforeLoading(100)
                .displayer(new FadeInBitmapDisplayer(500))
                .build();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Both cases build a SubmitOrderListHolder, so holder fields whose ids are absent from the
        // inflated layout are left null by findViewById.
        switch (viewType) {
            case NORMAL_LIST_TYPE:
                 view = LayoutInflater.from(mContext).inflate(R.layout.item_order_shopping_list, parent, false);
                return new SubmitOrderListHolder(view);

            case BIND_LIST_TYPE:

                view = LayoutInflater.from(mContext).inflate(R.layout.item_shopping_list_bind, parent, false);
                return  new SubmitOrderListHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SubmitOrderListHolder) holder).setData(position);
    }

    @Override
    public int getItemCount() {
        if (mShowItems != null && mShowItems.size() > 0) {
            return mShowItems.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {

             // Items with activity type 104 get the bind layout and all others get the normal one.
             // For example, types 104 and 0 map to 17 and 16.
             int bindType =  mShowItems.get(position).getActivityType() ;

             if(bindType == 104){
                 return BIND_LIST_TYPE ;
             }else{
                 return NORMAL_LIST_TYPE ;
             }

    }

    /**
     * Stores the reference without copying it or notifying the RecyclerView, so the caller must
     * notify the adapter afterwards for the rows to refresh.
     */
    public void setListData(List<SubmitOrderBean.GoodsListBean> showItems) {
        this.mShowItems = showItems;
    }

    private class SubmitOrderListHolder extends RecyclerView.ViewHolder {

        /**
         * Adapter position of the item last bound to this holder. The click listener, created once
         * in the constructor, reads it at click time, which is why setData stores it on every
         * bind.
         */
        private   int position ;
        private ImageView ivShowGoodsPic;
        private TextView tvShowTitleInfo;
        private TextView tvShowPriceInfo;
        private TextView tvShoppingCount;
        private TextView tvTimeLimitInfo   ;
        private  TextView tvOriginalPrice ;
        private RecyclerView  mRvItemBindingGoods;
        public SubmitOrderListHolder(View itemView) {
            super(itemView);
            ivShowGoodsPic = itemView.findViewById(R.id.iv_show_goods_pic );
            tvShowTitleInfo = itemView.findViewById(R.id.tv_show_title_info);
            tvShowPriceInfo = itemView.findViewById(R.id.tv_show_price_info);
            tvShoppingCount = itemView.findViewById(R.id.tv_shopping_count);
            tvTimeLimitInfo = itemView.findViewById(R.id.tv_time_limit_info);
            tvOriginalPrice = itemView.findViewById(R.id. tv_OriginalPrice);
            mRvItemBindingGoods = itemView.findViewById(R.id.rv_item_binding_goods);
            // Registered once per holder rather than per bind, so it looks up the current item
            // through the stored position instead of capturing a bean.
            itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick (View view) {
                    // 这里点击跳转到商品详情
                    Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                    intent.putExtra(Constants.PROID, mShowItems.get(position).SPUId);
                    LogUtils.e(TAG, "onClick: ======proid" + mShowItems.get(position).SPUId );
                    mContext.startActivity(intent);
                }

            });
        }

        public void setData(int position) {
            this.position = position ;
            SubmitOrderBean.GoodsListBean bean = mShowItems.get(position);

            // The holder's own getItemViewType returns the type it was created with, which matches
            // the layout inflated for it.
            switch ( getItemViewType()){
                 case NORMAL_LIST_TYPE:
                     normalData(bean);
                     showOriginalPrice(bean);
                     break;
                     case  BIND_LIST_TYPE:
                     //绑机
                   setBindData(position, bean);
                   activityData(bean);

                  // A new layout manager and BindListGoodsAdapter are attached on each bind, so a
                  // recycled holder shows the bundled goods of its current item. Nested scrolling
                  // is turned off so that the outer list does the scrolling.
                  mRvItemBindingGoods.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                  mRvItemBindingGoods.setAdapter(new BindListGoodsAdapter( mContext,mShowItems.get(position).getBindingProDetails(),mOptions));
                  mRvItemBindingGoods.setHasFixedSize(true);
                  mRvItemBindingGoods.setNestedScrollingEnabled(false);
                  mRvItemBindingGoods.setFocusableInTouchMode(false);
                  mRvItemBindingGoods.requestFocus();

                         break;
            }


        }

        private void showOriginalPrice(SubmitOrderBean.GoodsListBean bean) {
            // Items whose activity description equals the literal shown here display the original
            // price, prefixed with the currency string and struck through. Other items use
            // INVISIBLE rather than GONE, so the layout keeps its space.
            if (bean.getActivityTypeDesc(). equals("直降")) {
                tvOriginalPrice.setVisibility(View.VISIBLE);
                String originalStr =mContext.getString(R.string.rmb)+ bean.getOriginalPrice();
                tvOriginalPrice.setText( originalStr );
                tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG) ;// 中间横线
            } else {
                tvOriginalPrice.setVisibility(View.INVISIBLE);
            }
        }

        private void setBindData(int position, SubmitOrderBean.GoodsListBean bean) {
            tvShowTitleInfo.setText(bean.getBindingNames());
            String priceStr =  bean.getBuyPrice();
            tvShowPriceInfo.setText(priceStr);
            tvShoppingCount.setText(bean.getProCount() + "");

        }

        // 表示没有开通绑机价
        private void normalData(SubmitOrderBean.GoodsListBean bean) {
            if (mShowItems.size() > 0) {
                // Shows the first entry of the item's image list in the goods picture view.
                ImageLoader.getInstance().displayImage(bean.getProImage().get(0), ivShowGoodsPic, mOptions);
                tvShowTitleInfo.setText(bean.SPUName);
                tvShowPriceInfo.setText(bean.getProPrice());
                tvShoppingCount.setText(bean.getProCount() + "");
            }
            // For normal items, the time-limit line carries the product name.
            tvTimeLimitInfo .setVisibility(View.VISIBLE);
            tvTimeLimitInfo. setText(bean.getProName());

        }
        private void activityData(SubmitOrderBean.GoodsListBean bean) {
            String activityRule = bean.getActivityRule();
            // An empty or null rule hides the time-limit line. Otherwise the line reads start,
            // separator, end, a space and the rule, with each date cut to its first 10 characters.
            if (TextUtils.isEmpty(activityRule)) {
                tvTimeLimitInfo.setVisibility(View.GONE);
            } else {
                tvTimeLimitInfo.setVisibility(View.VISIBLE);
                String activityStart = bean.getActivityStart();
                String activityEnd = bean.getActivityEnd();
                if ((TextUtils.isEmpty(activityStart) && TextUtils.isEmpty(activityEnd))) {
                    activityStart = "";
                    activityEnd = "";
                }
                String middle = "至";

                // If either date is missing, the separator is dropped as well. For example, a
                // 19-character start with no end gives the start's first 10 characters, a space
                // and the rule.
                if (TextUtils.isEmpty(activityStart)) {
                    activityStart = "";
                    middle = "";
                } else {
                    activityStart = activityStart.substring(0, 10);
                }
                if (TextUtils.isEmpty(activityEnd)) {
                    activityEnd = "";
                    middle = "";
                } else {
                    activityEnd = activityEnd.substring(0, 10);
                }
                // The activity description and the assembled text go to
                // CommonUtils.getSpannableString, which decides how they are combined and styled.
                tvTimeLimitInfo .setText(CommonUtils.getSpannableString(bean.getActivityTypeDesc(),  activityStart + middle + activityEnd + " " + activityRule));
            }
        }
    }

}
