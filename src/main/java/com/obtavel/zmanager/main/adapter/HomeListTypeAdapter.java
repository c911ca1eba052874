/*
 * Shows goods as cards in a RecyclerView, all built from one layout. Binding puts an item's first
 * image, title, batch price and short description into the holder. It also wires two clicks, on
 * the card and on the add-to-cart icon, to the listener set by setItemOnClick. Each holder fades
 * in once when it is created. setDataList only replaces the list reference, so a redraw needs the
 * usual notify call.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.main.model.MainData;

import java.util.List;

public class HomeListTypeAdapter extends RecyclerView.Adapter {
	public static final int LIST_TYPE = 0x123;
	public static final int GRID_TYPE = 0x123;
	private static final String TAG = "HomeListTypeAdapter";
	private int CURRENT_TYPE = LIST_TYPE;

	private Context mContext;
	private List<MainData.DataBean> dataList ;
	private DisplayImageOptions mOptions;
	private int mPosition;
	private itemClickLister lister;

	public HomeListTypeAdapter(List<MainData.DataBean> datas, FragmentActivity context) {
		this.dataList = datas;
		this.mContext = context;
		// Images are cached in memory and on disk and decoded as RGB_565, two bytes per pixel
		// without alpha; a null or empty URL shows placeholder_bg.
		mOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.placeholder_bg)
				 .cacheInMemory(true).cacheOnDisk(true)
		 .bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	public void setDataList(List<MainData.DataBean> list){
		this.dataList = list;
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// getItemViewType keeps the default, so every position uses this one layout and holder
		// type.
		View view = LayoutInflater.from(mContext).inflate(R.layout.home_goods_list_type_view, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		setData((ViewHolder) holder, position);
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	private void setData(ViewHolder holder, final int position) {
		// A lone card gets 20 px of top and bottom padding, since setPadding takes pixels.
		if (dataList.size() == 1) {
			holder.mRlHomeListItem.setPadding(0, 20, 0, 20);
		}
		this.mPosition = position;
		// Only the first image is shown; an item without images shows the empty-URL placeholder.
		final MainData.DataBean data = dataList.get(position);
		//设置图片数据
		String url = data.getImages().isEmpty() ? null : data.getImages().get(0);
		ImageLoader.getInstance().displayImage(url,holder.mIvShowGoodsPic,mOptions);
		//设置商品名称
		holder.mTvShowTitleInfo.setText(data.getTitle());
		holder.mTvShowPriceInfo.setText(data.getPrice4Batch());
		holder.mTvShort.setText(data.getShortDesc());

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(lister != null){
					// Sends the position captured when this holder was bound, together with the
					// goods id.
					lister.itemClick(position,data.getId());
				}
			}
		});
		holder.mBtnAddShoppingCart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(lister != null){
					lister.itemAddShoppingClick(position,data);
				}
			}
		});

	}

	@Override
	public int getItemCount() {
		// A null list and an empty list both give 0 items, so no bind runs on a null list.
		if(dataList != null && dataList.size() > 0){
			return dataList.size();
		}
		return 0;
	}

	/**
	 * Looks up the card's views once per holder, so setData only fills them.
	 */
	class ViewHolder extends RecyclerView.ViewHolder{
		private ImageView mIvShowGoodsPic;
		private TextView mTvShowTitleInfo;
		private TextView mTvShowPriceInfo;
		private ImageView mBtnAddShoppingCart;
		private RelativeLayout mRlHomeListItem;
		private TextView mTvShort;
		public ViewHolder(View view) {
			super(view);
			mIvShowGoodsPic = (ImageView)view.findViewById(R.id.iv_show_goods_pic);
			mTvShowTitleInfo = (TextView) view.findViewById(R.id.tv_show_title_info);
			mTvShowPriceInfo = (TextView)view.findViewById(R.id.tv_show_price_info);
			mBtnAddShoppingCart = (ImageView) view.findViewById(R.id.btn_add_shopping_cart);
			mRlHomeListItem = (RelativeLayout) view.findViewById(R.id.rl_home_list_item);
			mTvShort = (TextView) view.findViewById(R.id.tv_short);
			//item 渐显动画
			view.setAlpha(0);
			// alphaBy(1) takes alpha from the 0 set above to 1 over 300 ms; because it runs in the
			// constructor, only new holders fade, not rebound ones.
			ViewCompat.animate(view).alphaBy(1).setDuration(300).start();
		}
	}

	/**
	 * With no listener set, both clicks do nothing; itemClick gets the goods id and
	 * itemAddShoppingClick gets the whole item.
	 */
	public interface itemClickLister{
		void itemClick(int position,String goodsId);
		void  itemAddShoppingClick(int position,MainData.DataBean data);
	}
	public void setItemOnClick(itemClickLister lister){
		this.lister = lister;
	}

}
