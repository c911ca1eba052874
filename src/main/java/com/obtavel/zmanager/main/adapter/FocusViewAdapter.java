/*
 * Feeds a ViewPager with banner images as a looping carousel. With more than one banner the page
 * count is 500 times the list size, and each raw position is wrapped onto the list by modulo. A
 * view is inflated once per raw position and cached. A click parses the banner's product link into
 * an id and opens GoodsDetailsActivity with it.
 */
package com.obtavel.zmanager.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.common.Constants;
import com.obtavel.zmanager.main.model.BannerData;
import com.obtavel.zmanager.shopping.GoodsDetailsActivity;

import java.util.HashMap;
import java.util.List;

public class FocusViewAdapter extends PagerAdapter {
	private static final String TAG = "FocusViewAdapter";

	private LayoutInflater inflater;
	private List<BannerData> mList;
	private DisplayImageOptions mOptions;
	/**
	 * Keyed by raw pager position, not the wrapped index, so each page visited gets and keeps its
	 * own view.
	 */
	private HashMap<Integer, View> viewMap = new HashMap<>();
	private Context mContext;

	@SuppressLint("UseSparseArrays")
	public FocusViewAdapter(LayoutInflater inflater, List<BannerData> mList,DisplayImageOptions Options,Context context) {
		this.inflater = inflater;
		this.mList = mList;
		this.mOptions=Options;
		this.mContext = context;
	}
	
	public void setList(List<BannerData> list){
		this.mList=list;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// With no banners no view is added, and the container itself is returned as the page
		// object.
		if(mList==null||mList.size() == 0) {
			return container;
		}
		// For example, with 3 banners raw position 7 shows banner 7 % 3 = 1.
		int relPosition = position % mList.size();

		String url = mList.get(relPosition).getImgOfAdv();
		View view;
		if (viewMap.containsKey(position)) {
			view = viewMap.get(position);
		} else {
			view = inflater.inflate(R.layout.home_ad_focus_item, container,false);
			viewMap.put(position, view);
		}
		ImageView imageView = (ImageView) view.findViewById(R.id.ad_image);
		if (!TextUtils.isEmpty(url)) {
			ImageLoader.getInstance().displayImage(url, imageView, mOptions);
		}
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position is wrapped again at click time against the current list, so it
				// follows a list swapped in by setList.
				int relPosition = position % mList.size();
				BannerData bData = mList.get(relPosition);
				String linkOfPro = bData.getLinkOfProId();
				// An empty or non-numeric link, like an id of 0, opens nothing.
				int proId;
				try {
					proId = Integer.parseInt(linkOfPro);
				} catch (NumberFormatException e) {
					return;
				}
				if(proId == 0) return;
				Intent intent = new Intent(mContext,GoodsDetailsActivity.class);
				intent.putExtra(Constants.PROID, proId);
				mContext.startActivity(intent);
			}
		});
		if (viewMap != null)
		{
			// Removes the cached view first, so a reused view is never added to the container
			// twice.
			if (viewMap.containsKey(position)) {
				container.removeView(viewMap.get(position));
			}
		}
		container.addView(viewMap.get(position));

		return viewMap.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is only removed from the container; it stays cached for when the pager comes
		// back to that position.
		container.removeView(viewMap.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public int getCount() {
		if (mList==null) {
			return 0;
		}
		// Zero or one banner gives that many pages and no looping; 4 banners give 2000 pages.
		if(mList.size() <= 1){
			return mList.size();
		}else{
			return mList.size() * 500;
		}
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager recreate every page on notifyDataSetChanged, so a list set
		// through setList is shown.
		return PagerAdapter.POSITION_NONE;
	}

}
