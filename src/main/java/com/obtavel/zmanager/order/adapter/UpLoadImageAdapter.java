/*
 * Feeds an AdapterView with one cell per local image path plus a trailing add tile while there is
 * room. Each image cell has a close button that passes its position to an OnCloseListener. The
 * list is held by reference and never changed here, so the caller updates the paths in response to
 * close events and then refreshes the adapter.
 */
package com.obtavel.zmanager.order.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtavel.zmanager.R;

import java.util.List;

public class UpLoadImageAdapter extends BaseAdapter {
    private static final String TAG = "UpLoadImageAdapter";

    private LayoutInflater inflater;
    private Context mContext;
    private List<String> mList;
    private DisplayImageOptions mOptions;
    private OnCloseListener mListener;

    public UpLoadImageAdapter(Context context, List<String> imgList) {
        this.mContext = context;
        this.mList = imgList;
        inflater = LayoutInflater.from(context);

        this.mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder_bg)
                .showImageForEmptyUri(R.drawable.placeholder_bg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        // The cell count is the number of images plus one for the add tile, or a single add tile
        // when the list is null. With 3 paths the count is 4. With 5 paths it would be 6, which
        // exceeds 5, so 5 is returned and the add tile drops out.
        int count = mList == null ? 1 : mList.size() + 1;
        // 图片上传最多5 张
        if (count > 5) {
            return mList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Each call inflates a fresh row, so no view state carries over from one cell to another.
        View rowView = inflater.inflate(R.layout.item_order_proof, parent, false);
        ImageView picView = rowView.findViewById(R.id.pic_iv);
        ImageView closeView = rowView.findViewById(R.id.iv_close);

        // The listener is read when the button is tapped, so setOnCloseListener may be called
        // after the rows are built. The add tile hides its close button, so only image cells
        // report positions.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.close(position);
                }
            }
        });


        // The position equal to mList.size() is the add tile, which has no close button. With no
        // list, the only cell is the add tile.
        if (mList != null && position < mList.size()) {
            String imgPath = mList.get(position);
            // The stored path is prefixed into a file URI so ImageLoader reads it from local
            // storage.
            ImageLoader.getInstance().displayImage("file:///" + imgPath, picView, mOptions);
            closeView.setVisibility(View.VISIBLE);
        } else {
            picView.setImageResource(R.drawable.uploading_image_icon);
            closeView.setVisibility(View.GONE);
        }

        return rowView;
    }

    /**
     * The position passed to close is the cell's position, which equals the path's index in the
     * list given to the constructor.
     */
    public interface OnCloseListener {
        void close(int position);
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.mListener = listener;
    }

}
