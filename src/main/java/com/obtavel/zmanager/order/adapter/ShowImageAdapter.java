/*
 * Feeds a ViewPager with zoomable PhotoView pages, each loading one image URL from the list
 * through Glide.
 */
package com.obtavel.zmanager.order.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.obtavel.zmanager.R;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ShowImageAdapter extends PagerAdapter {

	private Context context;
	private List<String> imgList;


	/**
	 * The list is kept by reference; getCount reads its size directly, so it must not be null.
	 */
	public ShowImageAdapter(Context context, List<String> imgList) {
		this.context = context;
		this.imgList = imgList;
	}

	@Override
	public int getCount() {
		return imgList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are identified by identity, because instantiateItem returns the page view itself
		// as the key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new page view is inflated for each instantiation and added to the container before it
		// is returned, as PagerAdapter requires.
		View view = getItemView(R.layout.item_show_uploading_img);
		PhotoView bigImgIv = (PhotoView) view.findViewById(R.id.img_iv);
		Glide.with(context).load(imgList.get(position)).into(bigImgIv);
		container.addView(view);

		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		// Removes the view that instantiateItem returned as the key for this page.
		container.removeView((View) object);
	}

	private View getItemView(int layout_Id) {
		// With a null parent, the inflated view gets no layout params from a parent, and the
		// container supplies them when the view is added.
		return LayoutInflater.from(context).inflate(layout_Id, null, false);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
