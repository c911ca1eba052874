/*
 * Binds a list of goods items to a RecyclerView in one of two modes: one item per row, or two
 * items side by side per row. The mode lives in CURRENT_TYPE, which onCreateViewHolder,
 * getItemViewType, getItemCount, setData and the ViewHolder constructor all read, so a holder is
 * wired for whichever mode was current when it was created. setItemType switches the mode and
 * rebinds every row, while setDataList only swaps the list. Clicks go to the one registered
 * itemClickLister: list-mode callbacks carry the item or its id, and grid-mode callbacks carry
 * only the item index.
 */
package com.obtavel.zmanager.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.main.model.MainData;

import java.util.List;

/**
 * 首页列表适配器
 */
public class HomeMainAdapter extends RecyclerView.Adapter {
    public static final int LIST_TYPE = 0X00000110;
    public static final int GRID_TYPE = 0X00000120;
    private static final String TAG = "HomeListTypeAdapter";
    private itemClickLister lister;
    /**
     * Mode in effect, starting as two-per-row. The switches handle only LIST_TYPE and GRID_TYPE;
     * any other value makes getItemCount return 0.
     */
    private int CURRENT_TYPE = GRID_TYPE;
    private List<MainData.DataBean> dataList;
    private Context mContext;
    private int mPosition;
    private DisplayImageOptions mOptions;

    public HomeMainAdapter(List<MainData.DataBean> dataList, FragmentActivity mContext) {
        this.dataList = dataList;

        this.mContext = mContext;
        // Shared by every displayImage call: a null URL shows placeholder_bg, and loaded images
        // are cached in memory and on disk. RGB_565 uses two bytes per pixel instead of four and
        // drops the alpha channel.
        mOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.placeholder_bg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Replaces the backing list without notifying the RecyclerView, so rows change only after a
     * later notify call.
     */
    public void setDataList(List<MainData.DataBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        // Inflates the row layout for the current mode. viewType equals CURRENT_TYPE here because
        // getItemViewType returns the mode.
        switch (CURRENT_TYPE) {
            case LIST_TYPE:
                View view = LayoutInflater.from(group.getContext()).inflate(R.layout.home_goods_list_type_view, group, false);

                return new ViewHolder(view);
            case GRID_TYPE:
                View v = LayoutInflater.from(mContext).inflate(R.layout.goods_item_view, group, false);
                return new ViewHolder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setData((ViewHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the mode as the view type makes RecyclerView pool holders per mode. After
        // setItemType, a holder whose fields were filled for one layout is then never bound in the
        // other mode.
        switch (CURRENT_TYPE) {
            case LIST_TYPE:
                return LIST_TYPE;
            case GRID_TYPE:
                return GRID_TYPE;
        }
        return 0;
    }

    private void setData(ViewHolder holder, int position) {

        switch (CURRENT_TYPE) {
            case LIST_TYPE:
                setListData(holder, position);
                break;
            case GRID_TYPE:
                setGridType(holder, position);
                break;
        }
    }

    /**
     * Row position p shows item 2p on the left and 2p+1 on the right. pos is the left item's
     * index, and the callbacks report pos or pos + 1, never the row position.
     */
    private void setGridType(ViewHolder holder, int position) {
        int size = dataList.size();
        int i = position + position;
        final int pos = i;
        MainData.DataBean dataBean = dataList.get(i);


        holder.item_left_title.setText(dataBean.getTitle());
        holder.item_left_price.setText(dataBean.getPrice4Batch());
        holder.item_tv_left.setText(dataBean.getShortDesc());
        // An item without images shows the empty-URL placeholder.
        ImageLoader.getInstance().displayImage(dataBean.getImages().isEmpty() ? null : dataBean.getImages().get(0), holder.item_left_image, mOptions);

        // With an odd count the last row has no right partner. For 5 items there are 3 rows and
        // size / 2 is 2, so row 2 shows item 4 alone and hides the right half while keeping its
        // space. Every other row sets VISIBLE again, because a recycled holder may come from that
        // last row.
        if (size % 2 != 0 && position >= (size / 2)) {
            holder.item_right_layout.setVisibility(View.INVISIBLE);
        } else {
            holder.item_right_layout.setVisibility(View.VISIBLE);
            MainData.DataBean rightDataBean = dataList.get(i + 1);
            holder.item_right_title.setText(rightDataBean.getTitle());
            holder.item_right_price.setText(rightDataBean.getPrice4Batch());
            holder.item_tv_right.setText(rightDataBean.getShortDesc());
            ImageLoader.getInstance().displayImage(rightDataBean.getImages().isEmpty() ? null : rightDataBean.getImages().get(0), holder.item_right_image, mOptions);

        }


        // Listeners are set again on every bind so a recycled holder reports the indexes of the
        // row it now shows.
        holder.item_left_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lister != null) lister.itemClick(pos);
            }
        });

        holder.item_right_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lister != null) lister.itemClick(pos + 1);

            }
        });
        holder.item_left_add_shopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lister != null) lister.itemAddShoppingClick(pos);
            }
        });
        holder.item_right_add_shopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lister != null) lister.itemAddShoppingClick(pos + 1);
            }
        });


    }

    /**
     * Binds one item per row. The listeners close over the final parameter and the bound dataBean,
     * so a click reports the position and item from this bind.
     */
    private void setListData(ViewHolder holder, final int mPosition) {
        // Only a one-item list gets 20 px of top and bottom padding.
        if (dataList.size() == 1) {
            holder.mRlHomeListItem.setPadding(0, 20, 0, 20);
        }
        this.mPosition = mPosition;
        final MainData.DataBean dataBean = dataList.get(mPosition);

        String url = dataBean.getImages().isEmpty() ? null : dataBean.getImages().get(0);
        ImageLoader.getInstance().displayImage(url, holder.mIvShowGoodsPic, mOptions);

        //设置商品信息
        holder.mTvShowTitleInfo.setText(dataBean.getTitle());
        holder.mTvShowPriceInfo.setText(dataBean.getPrice4Batch());
        holder.mTvShort.setText(dataBean.getShortDesc());

        //item点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // List mode passes the item id along with the position, while the add-to-cart
                // button below passes the whole DataBean.
                if (lister != null) lister.itemClick(mPosition, dataBean.getId());
            }
        });
        //加入购物车点击事件
        holder.mBtnAddShoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lister != null) lister.itemAddShoppingClick(mPosition,dataBean);
            }
        });


    }

    @Override
    public int getItemCount() {
        // List mode has one row per item. Grid mode has size / 2 rows rounded up, so 5 items give
        // 3 rows and 4 items give 2. A null or empty list gives 0 in both modes.
        switch (CURRENT_TYPE) {
            case LIST_TYPE:
                if (dataList != null && dataList.size() > 0) return dataList.size();
                break;
            case GRID_TYPE:
                if (dataList == null || dataList.size() == 0) {
                    return 0;
                } else {
                    if (dataList.size() % 2 == 0) {
                        return dataList.size() / 2;
                    } else {
                        return dataList.size() / 2 + 1;
                    }
                }
        }
        return 0;
    }

    /**
     * Changes the mode and rebinds every row. getItemCount and getItemViewType change with it, so
     * holders with the other layout get created.
     */
    public void setItemType(int type) {
        CURRENT_TYPE = type;
        notifyDataSetChanged();
    }

    public void setItemOnClick(itemClickLister lister) {
        this.lister = lister;
    }



    /**
     * Callback target. Grid mode calls the one-argument forms with the item index, and list mode
     * calls the two-argument forms.
     */
    public interface itemClickLister {
        void itemClick(int position);

        void itemClick(int position, String id);

        void itemAddShoppingClick(int position, MainData.DataBean mData);

        void itemAddShoppingClick(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {


        private ImageView mIvShowGoodsPic;//商品展示图
        private TextView mTvShowTitleInfo;//商品标题
        private TextView mTvShowPriceInfo;//商品价格
        private ImageView mBtnAddShoppingCart;//商品加入购物车按钮
        private RelativeLayout mRlHomeListItem;
        private TextView mTvShort;//摘要内容
        // 网格布局 左右
        ImageView item_left_image;
        TextView item_left_title;
        TextView item_left_price;
        LinearLayout item_left_layout;
        ImageView item_left_add_shopping;
        TextView item_tv_left;

        ImageView item_right_image;
        TextView item_right_title;
        TextView item_right_price;
        LinearLayout item_right_layout;
        ImageView item_right_add_shopping;
        TextView item_tv_right;

        /**
         * Looks up only the views of the mode current at construction and leaves the other mode's
         * fields null, so this holder can be bound only in that mode.
         */
        public ViewHolder(View view) {
            super(view);
            switch (CURRENT_TYPE) {
                case LIST_TYPE:
                    mIvShowGoodsPic = (ImageView) view.findViewById(R.id.iv_show_goods_pic);
                    mTvShowTitleInfo = (TextView) view.findViewById(R.id.tv_show_title_info);
                    mTvShowPriceInfo = (TextView) view.findViewById(R.id.tv_show_price_info);
                    mBtnAddShoppingCart = (ImageView) view.findViewById(R.id.btn_add_shopping_cart);
                    mRlHomeListItem = (RelativeLayout) view.findViewById(R.id.rl_home_list_item);
                    mTvShort = (TextView) view.findViewById(R.id.tv_short);
                    break;
                case GRID_TYPE:
                    item_left_image = (ImageView) view.findViewById(R.id.img_list_item_left);
                    item_left_title = (TextView) view.findViewById(R.id.text_list_item_title_left);
                    item_left_price = (TextView) view.findViewById(R.id.text_list_item_price_left);
                    item_left_layout = (LinearLayout) view.findViewById(R.id.goods_left_layout);
                    item_left_add_shopping = (ImageView) view.findViewById(R.id.btn_add_shopping_left);
                    item_tv_left = (TextView) view.findViewById(R.id.tv_left);

                    item_right_image = (ImageView) view.findViewById(R.id.img_list_item_right);
                    item_right_title = (TextView) view.findViewById(R.id.text_list_item_title_right);
                    item_right_price = (TextView) view.findViewById(R.id.text_list_item_price_right);
                    item_right_layout = (LinearLayout) view.findViewById(R.id.goods_right_layout);
                    item_right_add_shopping = (ImageView) view.findViewById(R.id.btn_add_shopping_right);
                    item_tv_right = (TextView) view.findViewById(R.id.tv_right);
                    break;
            }
            // Each newly created holder fades from transparent to opaque over 300 ms. Recycled
            // holders do not fade again, since this runs only in the constructor.
            view.setAlpha(0.0f);
            ViewCompat.animate(view).alphaBy(1.0f).setDuration(300).start();
        }
    }
}
