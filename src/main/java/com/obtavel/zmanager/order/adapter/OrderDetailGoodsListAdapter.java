/*
 * Binds an order's goods lines into a RecyclerView, using one of two row layouts. getItemViewType
 * picks the layout per item, onCreateViewHolder inflates it, and GoodsListHolder.setData fills the
 * row according to that same type. Bundle rows get a nested RecyclerView backed by
 * BindListOrderAdapter, which shares this adapter's image options. The list is shared by reference
 * through setListData, which must be called before RecyclerView asks for view types. Tapping any
 * row opens GoodsDetailsActivity for that line's SKU id.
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
import com.obtavel.zmanager.order.model.OrderDetailBean;
import com.obtavel.zmanager.shopping.GoodsDetailsActivity;
import com.obtavel.zmanager.utils.CommonUtils;

import java.util.List;

public class OrderDetailGoodsListAdapter extends RecyclerView.Adapter {
    private static final String TAG = "OrderDetailGoodsListAda";
    /**
     * The two view-type codes; getItemViewType returns them and both switches in this file branch
     * on them.
     */
    private static final int NORMAL_LIST_TYPE = 0x10;
    private static final int BIND_LIST_TYPE = 0x11;
    private List<OrderDetailBean.DetailsBean> mShowItems;
    private Context mContext;
    /**
     * Built once and shared by every row, including the nested bundle adapters, so all goods
     * images load and cache the same way.
     */
    private DisplayImageOptions mOptions;

    public OrderDetailGoodsListAdapter(Context context) {
        this.mContext = context;

        // Images show a placeholder while loading and for an empty URI, wait 100 ms before
        // loading, and fade in over 500 ms.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placeholder_bg)// 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.placeholder_bg)// 设置图片Uri为空或是错误的时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)// 图片的解码类型， 此处设置为RGB_565
                .delayBeforeLoading(100)
                .displayer(new FadeInBitmapDisplayer(500)).build();
    }

    /**
     * Reads mShowItems directly, so it throws if setListData has not supplied a list.
     */
    @Override
    public int getItemViewType(int position) {
        // Activity type 104 marks a bundle line, which gets the bundle layout with its nested
        // list; every other value uses the normal layout.
        if (mShowItems.get(position).getActivityType() == 104) {
            return BIND_LIST_TYPE;
        }
        return NORMAL_LIST_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case NORMAL_LIST_TYPE:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_order_shopping_list, viewGroup, false);
                holder = new GoodsListHolder(view);
                break;
            case BIND_LIST_TYPE:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_shopping_list_bind, viewGroup, false);
                holder = new GoodsListHolder(view);
                break;
            // Any other view type leaves holder null; only the two codes from getItemViewType
            // reach this point.
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((GoodsListHolder) holder).setData(position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give zero rows, so RecyclerView never binds against a missing
        // list.
        if (mShowItems != null && mShowItems.size() > 0) {
            return mShowItems.size();
        }
        return 0;
    }

    /**
     * Stores the caller's list by reference without copying it or notifying observers, so the
     * caller must call notifyDataSetChanged afterwards.
     */
    public void setListData(List<OrderDetailBean.DetailsBean> showItems) {
        this.mShowItems = showItems;
    }

    /**
     * Both layouts use this one holder; views absent from a layout come back null from
     * findViewById and are only touched in the branch whose layout has them.
     */
    class GoodsListHolder extends RecyclerView.ViewHolder {
        private ImageView ivShowGoodsPic;
        private TextView tvShowTitleInfo;
        private TextView tvShowPriceInfo;
        private TextView tvShoppingCount;
        private TextView tvTimeLimitInfo;
        private TextView tvOriginalPrice;
        private OrderDetailBean.DetailsBean mDetailsBean;
        private RecyclerView mRvItemBindingGoods;
        private int position;

        GoodsListHolder(View view) {
            super(view);
            ivShowGoodsPic = (ImageView) itemView.findViewById(R.id.iv_show_goods_pic);
            tvShowTitleInfo = (TextView) itemView.findViewById(R.id.tv_show_title_info);
            tvShowPriceInfo = (TextView) itemView.findViewById(R.id.tv_show_price_info);
            tvShoppingCount = (TextView) itemView.findViewById(R.id.tv_shopping_count);
            tvTimeLimitInfo = (TextView) itemView.findViewById(R.id.tv_time_limit_info);
            tvOriginalPrice = (TextView) itemView.findViewById(R.id.tv_OriginalPrice);
            mRvItemBindingGoods = (RecyclerView) itemView.findViewById(R.id.rv_item_binding_goods);

            // The listener reads mDetailsBean at click time, so it opens whichever item setData
            // bound last to this recycled holder.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                    int skuid = mDetailsBean.getSKUId();
                    intent.putExtra(Constants.PROID, skuid);
                    mContext.startActivity(intent);
                }
            });
        }

        public void setData(int position) {
            this.position = position;
            mDetailsBean = mShowItems.get(position);
            // This is the holder's own type, recorded when onCreateViewHolder made it, so it
            // always matches the inflated layout.
            int itemViewType = getItemViewType();
            switch (itemViewType) {
                case NORMAL_LIST_TYPE:
                    normalData(mDetailsBean);
                    showOriginalPrice(mDetailsBean);
                    break;
                case BIND_LIST_TYPE:
                    setBindData(position, mDetailsBean);
                    activityData(mDetailsBean);

                    // A new LinearLayoutManager and BindListOrderAdapter are attached on every
                    // bind, so a recycled bundle row always shows its current item's bundled
                    // products.
                    mRvItemBindingGoods.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                    mRvItemBindingGoods.setAdapter(new BindListOrderAdapter(mContext, mShowItems.get(position).getBindingProDetails(), mOptions));
                    mRvItemBindingGoods.setHasFixedSize(true);
                    // Nested scrolling is turned off so the inner list scrolls with the outer one
                    // instead of on its own.
                    mRvItemBindingGoods.setNestedScrollingEnabled(false);
                    mRvItemBindingGoods.setFocusableInTouchMode(false);
                    mRvItemBindingGoods.requestFocus();
                    break;
                default:
                    break;
            }
        }

        /**
         * The struck-through original price appears only when the activity type description equals
         * "直降"; a null description throws here.
         */
        private void showOriginalPrice(OrderDetailBean.DetailsBean details) {
            String activityTypeDesc = details.getActivityTypeDesc();
            if (activityTypeDesc.equals("直降")) {
                tvOriginalPrice.setVisibility(View.VISIBLE);
                String price = details.getOriginalPrice();
                String originalPrice = mContext.getString(R.string.rmb) + price;
                tvOriginalPrice.setText(originalPrice);
                // Strike-through is added to the paint's other flags, anti-aliasing included.
                tvOriginalPrice.getPaint().setFlags(tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                // INVISIBLE rather than GONE keeps the row's spacing the same whether or not the
                // price is shown.
                tvOriginalPrice.setVisibility(View.INVISIBLE);

            }
        }

        /**
         * Bundle rows show the joined bundle names, the bundle price from getProPrice1 and the
         * count; no image is loaded here.
         */
        private void setBindData(int position, OrderDetailBean.DetailsBean details) {
            tvShowTitleInfo.setText(details.getBindingNames());
            String proPrice1 = details.getProPrice1();
            tvShowPriceInfo.setText(proPrice1);
            tvShoppingCount.setText(details.getProCount() + "");
        }

        /**
         * With no activity rule, the line is hidden; otherwise it shows an optional date range
         * followed by the rule text.
         */
        private void activityData(OrderDetailBean.DetailsBean details) {
            String activityRule = details.getActivityRule();
            if (TextUtils.isEmpty(activityRule)) {
                tvTimeLimitInfo.setVisibility(View.GONE);
            } else {
                tvTimeLimitInfo.setVisibility(View.VISIBLE);
                String start = details.getActivityStart();
                String end = details.getActivityEnd();

                String to = "至";
                // With both dates empty they become empty strings; this also turns null dates into
                // "" so the builder never appends "null".
                if (TextUtils.isEmpty(start) && TextUtils.isEmpty(end)) {
                    start = "";
                    end = "";
                    to = "";
                }
                // A missing start or end drops the "至" separator. With both dates, the text is
                // "start至end rule"; with only a start, it is "start rule".
                if(TextUtils.isEmpty(start)){
                    to = "";
                }else {
                    // Keeps the first ten characters, the "yyyy-MM-dd" part of a timestamp, so
                    // each non-empty date must have at least ten characters or substring throws.
                    start = start.substring(0,10);
                }
                if(TextUtils.isEmpty(end)){
                    to = "";
                }else {
                    end = end.substring(0,10);
                }

                StringBuilder builder = new StringBuilder();
                builder.append(start)
                        .append(to)
                        .append(end)
                        .append(" ")
                        .append(activityRule);
                // The activity type description and the assembled range-and-rule text both go to
                // CommonUtils.getSpannableString, whose result is shown as the line.
                CharSequence messageSpan = CommonUtils.getSpannableString(details.getActivityTypeDesc(), builder.toString());
                tvTimeLimitInfo.setText(messageSpan);

            }
        }

        /**
         * Reads mDetailsBean, which setData set just before this call, and shows the first entry
         * of getProImage; that list must have at least one element.
         */
        private void normalData(OrderDetailBean.DetailsBean details) {
            if (mShowItems.size() > 0) {
                ImageLoader.getInstance().displayImage(mDetailsBean.getProImage().get(0), ivShowGoodsPic, mOptions);
                tvShowTitleInfo.setText(mDetailsBean.getSKUName());
                tvShowPriceInfo.setText(mDetailsBean.getProPrice());
                tvShoppingCount.setText(mDetailsBean.getProCount() + "");
                tvTimeLimitInfo.setVisibility(View.VISIBLE);
                // On normal rows, the time-limit line is reused to show the product name.
                tvTimeLimitInfo.setText(mDetailsBean.getProName());
            }
        }
    }
}
