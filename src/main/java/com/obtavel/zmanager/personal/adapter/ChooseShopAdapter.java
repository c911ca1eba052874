/*
 * Lists shops as User beans, each with a logo, a company name and a selection marker that at most
 * one row shows. Tapping a row stores its layout position in layoutPosition, rebinds all rows so
 * only that position is marked, then reports the tap to the listener. setList only replaces the
 * reference and does not notify, so the caller must trigger a refresh afterwards.
 */
package com.obtavel.zmanager.personal.adapter;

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
import com.obtavel.zmanager.personal.ChooseShopActivity;
import com.obtavel.zmanager.personal.model.User;

import java.util.ArrayList;

public class ChooseShopAdapter extends RecyclerView.Adapter {
    private ArrayList<User> mShowItems;
    private DisplayImageOptions mOptions;
    private ChooseShopActivity mContext;
    /**
     * -1 means no row is selected. The value is a position rather than a shop id, and setList does
     * not reset it.
     */
    private int layoutPosition = -1;
    private OnClickListener mListener;

    public ChooseShopAdapter(ChooseShopActivity activity) {
        this.mContext = activity;
        // Empty logo URIs show the placeholder. Images are cached in memory and on disk, and
        // RGB_565 uses 2 bytes per pixel instead of the 4 used by ARGB_8888.
        mOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.placeholder_bg)
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_choose_shop, parent, false);
        return new ShopHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((ShopHolder) viewHolder).setData(position);
    }

    @Override
    public int getItemCount() {
        return mShowItems != null && mShowItems.size() > 0 ? mShowItems.size() : 0;
    }

    public void setList(ArrayList<User> list) {
        this.mShowItems = list;
    }

    class ShopHolder extends RecyclerView.ViewHolder {
        private TextView mTvShopName;
        private ImageView mIvShopLogo;
        private ImageView mIvSelected;

        public ShopHolder(View itemView) {
            super(itemView);
            mIvShopLogo = (ImageView) itemView.findViewById(R.id.iv_shop_logo);
            mIvSelected = (ImageView) itemView.findViewById(R.id.iv_shop_selected);
            mTvShopName = (TextView) itemView.findViewById(R.id.tv_shop_name);
        }

        public void setData(int position) {
            User bean = mShowItems.get(position);
            // A new click listener is attached on every bind. It reads getLayoutPosition when the
            // tap happens instead of using the position from the bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layoutPosition = getLayoutPosition();
                    // A full rebind clears the marker on the previously selected row, since its
                    // old position is not stored anywhere.
                    notifyDataSetChanged();
                    if (mListener != null) {
                        mListener.onClick(v, layoutPosition);
                    }
                }
            });
            // Rows are compared by position, so after the list changes the marker stays on
            // whatever item now sits at that index.
            if (position == layoutPosition) {
                mIvSelected.setSelected(true);
            } else {
                mIvSelected.setSelected(false);
            }
            ImageLoader.getInstance().displayImage(bean.getLogo(), mIvShopLogo, mOptions);
            mTvShopName.setText(bean.getSupplierCompanyName());
        }
    }

    public void setOnClickListener(OnClickListener listener) {
        this.mListener = listener;
    }

    public interface OnClickListener {
        void onClick(View view, int position);
    }
}
