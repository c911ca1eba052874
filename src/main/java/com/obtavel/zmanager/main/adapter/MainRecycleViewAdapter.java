/*
 * Shows goods items two per row in a RecyclerView: row p holds items 2p and 2p+1, and the row
 * count is half the list size rounded up. Every row uses one view type and the goods_item_view
 * layout, whose left and right halves the ViewHolder looks up once. setTopData fills both halves
 * on each bind and wires the item and add-to-cart clicks to the registered itemClickLister, which
 * receives the item's index in the list, not the row position. setDataList swaps the list without
 * notifying.
 */
package com.obtavel.zmanager.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewCompat;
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
import com.obtavel.zmanager.main.model.MainData;

import java.util.ArrayList;
import java.util.List;

public class MainRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The only view type; getItemViewType returns it for every row, and onCreateViewHolder
     * inflates a row only for this value.
     */
    private final int ORDER_TYPE = 1;
    /**
     * The empty list is replaced by the constructor's argument, and setDataList can replace it
     * again.
     */
    private List<MainData.DataBean> dataList = new ArrayList<>();
    private Context mContext;
    private itemClickLister lister;

    private DisplayImageOptions mOptions;

    public MainRecycleViewAdapter(List<MainData.DataBean> dataList, Context mContext) {
        this.dataList = dataList;
        this.mContext = mContext;
        // A null URL shows placeholder_bg, images are cached in memory and on disk, and RGB_565
        // halves bitmap memory by dropping alpha.
        mOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.placeholder_bg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        switch (viewType) {
            case ORDER_TYPE:
                View view = LayoutInflater.from(group.getContext()).inflate(R.layout.goods_item_view, group, false);
                return new ViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setTopData((ViewHolder) holder, position);
    }

    /**
     * Does not notify the RecyclerView, so the caller must trigger a notify call for the rows to
     * change.
     */
    public void setDataList(List<MainData.DataBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {

        // Half the size rounded up: 4 items give 2 rows, 5 items give 3, and a null or empty list
        // gives 0.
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

    /**
     * Row position p maps to the left item 2p and the right item 2p+1. pos holds the left index,
     * and clicks report pos or pos + 1.
     */
    private void setTopData(ViewHolder holder, int position) {
        int size = dataList.size();
        int i = position + position;
        final int pos = i;
        MainData.DataBean dataBean = dataList.get(i);


        holder.item_left_title.setText(dataBean.getTitle());
        holder.item_left_price.setText(dataBean.getPrice4Batch());
        holder.item_tv_left.setText(dataBean.getShortDesc());
        // An item without images shows the empty-URL placeholder.
        ImageLoader.getInstance().displayImage(dataBean.getImages().isEmpty() ? null : dataBean.getImages().get(0), holder.item_left_image, mOptions);

        // An odd count leaves the last row with one item. For 3 items, size / 2 is 1, so row 1
        // shows item 2 and hides its right half but keeps the space. Other rows set VISIBLE again
        // because recycled holders may come from that row.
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


        // Listeners are replaced on each bind so a recycled holder reports the indexes of its
        // current row.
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

    public void setItemOnClick(itemClickLister lister) {
        this.lister = lister;
    }

    @Override
    public int getItemViewType(int position) {
        return ORDER_TYPE;
    }


    /**
     * Both callbacks receive the item's index in the data list.
     */
    public interface itemClickLister {
        void itemClick(int position);

        void itemAddShoppingClick(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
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

        public ViewHolder(View view) {
            super(view);
            item_left_image = (ImageView) view.findViewById(R.id.img_list_item_left);
            item_left_title = (TextView) view.findViewById(R.id.text_list_item_title_left);
            item_left_price = (TextView) view.findViewById(R.id.text_list_item_price_left);
            item_left_layout = (LinearLayout) view.findViewById(R.id.goods_left_layout);
            item_left_add_shopping = (ImageView) view.findViewById(R.id.btn_add_shopping_left);
            item_tv_left = (TextView) itemView.findViewById(R.id.tv_left);

            item_right_image = (ImageView) view.findViewById(R.id.img_list_item_right);
            item_right_title = (TextView) view.findViewById(R.id.text_list_item_title_right);
            item_right_price = (TextView) view.findViewById(R.id.text_list_item_price_right);
            item_right_layout = (LinearLayout) view.findViewById(R.id.goods_right_layout);
            item_right_add_shopping = (ImageView) view.findViewById(R.id.btn_add_shopping_right);
            item_tv_right = (TextView) itemView.findViewById(R.id.tv_right);

            // A newly created holder fades in over 300 ms. Rebinding a recycled holder does not
            // repeat the fade.
            itemView.setAlpha(0.0f);
            ViewCompat.animate(itemView).alphaBy(1.0f).setDuration(300).start();
        }
    }
}
