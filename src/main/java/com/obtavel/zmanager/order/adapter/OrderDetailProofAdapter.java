/*
 * Fills a list or grid widget with order proof images, one row per entry in the given URL array,
 * using Universal Image Loader.
 */
package com.obtavel.zmanager.order.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.order.OrderDetailActivity;

public class OrderDetailProofAdapter extends BaseAdapter {

	private String[] mImages;
	private OrderDetailActivity mContext;
	private static final String TAG = "OrderDetailProofAdapter";
	private DisplayImageOptions mOptions;
	/**
	 * The image options show a placeholder while loading or for an empty URI, and they cache in
	 * memory and on disk without a fade.
	 */
	public OrderDetailProofAdapter(String[] mImages, OrderDetailActivity mContext) {
		super();
		this.mContext = mContext;
		this.mImages = mImages;
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.placeholder_bg)// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.placeholder_bg)// 设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)// 图片的解码类型， 此处设置为RGB_565
				.build();
	}

	@Override
	public int getCount() {
		// A null or empty array both give zero rows.
		if (mImages != null && mImages.length>0) {
			return mImages.length;
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {

		return mImages[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, and its image loads the URL at the same position.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_detail_proof, parent, false);
		ImageView ivProof = (ImageView) view.findViewById(R.id.iv_proof);
		ImageLoader.getInstance().displayImage(mImages[position], ivProof,mOptions);
		return view;
	}
}
