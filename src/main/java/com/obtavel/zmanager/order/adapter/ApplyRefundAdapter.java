/*
 * Lists an order's goods for a refund request. Each row shows the product image, names, price and
 * ordered quantity, plus a check to include the item, a stepper for how many to return and an
 * editable unit price. Every click and price edit runs modifyChange. It writes the row's choice,
 * count and count × price total into the bean at the row's position, then asks ApplyRefundActivity
 * to recompute through modifyPrice. Binding reads the count and choice back from the bean, so the
 * beans hold the state and recycled rows show the right values.
 */
package com.obtavel.zmanager.order.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.common.Constants;
import com.obtavel.zmanager.order.ApplyRefundActivity;
import com.obtavel.zmanager.order.model.ApplyRefundBean;
import com.obtavel.zmanager.shopping.GoodsDetailsActivity;

import java.util.List;

/**
 * 申请退货商品列表适配器
 */

public class ApplyRefundAdapter extends RecyclerView.Adapter {

	private static final String TAG = "ApplyRefundAdapter";
	private List<ApplyRefundBean.OrderDetailsBean> mShowItems;
	private ApplyRefundActivity mContext;
	private DisplayImageOptions mOptions;

	public ApplyRefundAdapter(ApplyRefundActivity context) {
		mContext = context;
		// RGB_565 uses two bytes per pixel instead of four, halving image memory at the cost of
		// alpha.
		mOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.placeholder_bg)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.delayBeforeLoading(100)
				.displayer(new FadeInBitmapDisplayer(500)).build();
	}

	/**
	 * 设置商品数据
	 */
	public void setList(List<ApplyRefundBean.OrderDetailsBean> showItems) {
		mShowItems = showItems;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_apply_refund, parent, false);
		return new ApplyRefundHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((ApplyRefundHolder) holder).setData(position);
	}

	@Override
	public int getItemCount() {
		// A list that was never set counts as empty.
		if (null != mShowItems && mShowItems.size() > 0) {
			return mShowItems.size();
		} else {
			return 0;
		}
	}

	/**
	 * 商品信息的缓存
	 */
	class ApplyRefundHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private final RelativeLayout mRlOptions;
		private final LinearLayout mLlClick;
		private final ImageView mIvIsSelected;
		private final ImageView mIvAddGoods;
		private final ImageView mIvMinusGoods;
		private final ImageView mIvShowGoodsPic;
		private final EditText mEtShowPrice;
		private final TextView mTvGoodsCount;
		private final TextView mTvShowTitleInfo;
		private final TextView mTvTimeLimitInfo;
		private final TextView mTvShowPriceInfo;
		/**
		 * Number of this item to return; onClick keeps it between 0 and mProCount.
		 */
		private int mCurrentCount = 0;
		private int mPosition;
		private boolean isSelected = false;
		/**
		 * Quantity ordered, the upper limit for mCurrentCount.
		 */
		private int mProCount;
		private final TextView mTvCount;
		/**
		 * Whether the price watcher is on mEtShowPrice; it is added on the first bind only.
		 */
		private boolean mWatching = false;

		public ApplyRefundHolder(View view) {
			super(view);
			mRlOptions = (RelativeLayout) view.findViewById(R.id.rl_options);
			mLlClick = (LinearLayout) view.findViewById(R.id.ll_click);
			mIvIsSelected = (ImageView) view.findViewById(R.id.iv_isSelected);
			mIvAddGoods = (ImageView) view.findViewById(R.id.iv_add_goods);
			mIvMinusGoods = (ImageView) view.findViewById(R.id.iv_minus_goods);
			mIvShowGoodsPic = (ImageView) view.findViewById(R.id.iv_show_goods_pic);
			mEtShowPrice = (EditText) view.findViewById(R.id.et_show_price);
			mTvShowTitleInfo = (TextView) view.findViewById(R.id.tv_show_title_info);
			mTvTimeLimitInfo = (TextView) view.findViewById(R.id.tv_time_limit_info);
			mTvShowPriceInfo = (TextView) view.findViewById(R.id.tv_show_price_info);
			mTvCount = (TextView) view.findViewById(R.id.tv_count);
			mTvGoodsCount = (TextView) view.findViewById(R.id.tv_goods_count);
			mIvAddGoods.setOnClickListener(this);
			mIvMinusGoods.setOnClickListener(this);
			mIvIsSelected.setOnClickListener(this);
			mLlClick.setOnClickListener(this);
		}

		/**
		 * 数据
		 */
		public void setData(final int position) {
			mPosition = position;
			ApplyRefundBean.OrderDetailsBean refundBean = mShowItems.get(position);
			String proImage = refundBean.getProImage();
			String proName = refundBean.getProName();
			String proPrice1 = refundBean.getProPrice1();
			int proCount = refundBean.getProCount();
			mProCount = refundBean.getProCount();
			// A recycled holder takes this item's count and choice, so the watcher below writes
			// them, not the last item's, back into the bean.
			mCurrentCount = refundBean.getCurrentCount();
			isSelected = refundBean.isRefund();
			mIvIsSelected.setSelected(isSelected);
			mRlOptions.setVisibility(isSelected ? View.VISIBLE : View.GONE);
			// Add is off only once a chosen count has reached the ordered quantity, as onClick
			// leaves it.
			mIvAddGoods.setEnabled(mCurrentCount == 0 || mCurrentCount < mProCount);
			ImageLoader.getInstance().displayImage(proImage, mIvShowGoodsPic, mOptions);

			mTvShowTitleInfo.setText(refundBean.SkuName);
			mTvTimeLimitInfo.setText(proName);

			mTvShowPriceInfo.setText(proPrice1);
			// From the second bind on, the watcher is already attached. This setText then runs
			// modifyChange with this row's bound count and choice, rewriting the bean's total from
			// proPrice1 and calling modifyPrice.
			mEtShowPrice.setText(proPrice1);

			mTvCount.setText(proCount + "");
			mTvGoodsCount.setText(mCurrentCount + "");

			// Minus is off at 0, and onClick relies on that because it decrements without a lower
			// bound.
			mIvMinusGoods.setEnabled(mCurrentCount > 0);

			// The watcher reads the holder's fields, so the one added on the first bind serves
			// every later bind.
			if (mWatching) {
				return;
			}
			mWatching = true;
			mEtShowPrice.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					modifyChange();
				}

				@Override
				public void afterTextChanged(Editable s) {
					if (s.toString().contains(".")) {
						// Keeps at most two decimals, e.g. "12.345": the dot is at index 2, 6 − 1
						// − 2 = 3 > 2, so the text becomes "12.34". The setText re-enters this
						// watcher, and the shortened text passes the check.
						if (s.length() - 1 - s.toString().indexOf(".") > 2) {
							mEtShowPrice.setText(s.toString().subSequence(0, s.toString().indexOf(".") + 3));
							mEtShowPrice.setSelection(s.toString().trim().length() - 1);
						}
					}
					// A lone "." becomes "0." with the caret after it.
					if (s.toString().trim().substring(0).equals(".")) {
						mEtShowPrice.setText("0" + s);
						mEtShowPrice.setSelection(2);
					}
					// A leading 0 may be followed only by a dot, e.g. "05" is cut back to "0".
					if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
						if (!s.toString().substring(1, 2).equals(".")) {
							mEtShowPrice.setText(s.subSequence(0, 1));
							mEtShowPrice.setSelection(1);
						}
					}
				}
			});

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.iv_add_goods:
					mCurrentCount++;
					mIvMinusGoods.setEnabled(true);
					// For example, with mProCount 2, a count of 1 becomes 2, which is not below 2,
					// so it is held at 2 and add is disabled.
					if (mCurrentCount < mProCount) {
						mTvGoodsCount.setText(mCurrentCount + "");
					} else {
						mCurrentCount = mProCount;
						mTvGoodsCount.setText(mCurrentCount + "");
						mIvAddGoods.setEnabled(false);
					}
					break;
				case R.id.iv_isSelected:
					// The view state and the field are flipped together, and the options area is
					// visible only while the item is chosen.
					mIvIsSelected.setSelected(!isSelected);
					isSelected = !isSelected;
					if (mIvIsSelected.isSelected()) {
						mRlOptions.setVisibility(View.VISIBLE);
					} else {
						mRlOptions.setVisibility(View.GONE);
					}
					break;
				case R.id.iv_minus_goods:
					// Re-enables add, since the count is now below the ordered quantity.
					mCurrentCount--;
					mIvAddGoods.setEnabled(true);
					if (mCurrentCount != 0) {
						mTvGoodsCount.setText(mCurrentCount + "");
					} else {
						mTvGoodsCount.setText(mCurrentCount + "");
						mIvMinusGoods.setEnabled(false);
					}
					break;
				case R.id.ll_click:
					// 跳转到商品详情
					int proId = mShowItems.get(mPosition).getProId();
					Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
					intent.putExtra(Constants.PROID,proId);
					mContext.startActivity(intent);
					break;
			}
			// Runs after every case, including the detail jump, so each click writes the row's
			// state into its bean.
			modifyChange();
		}

		/**
		 * 修改了商品数量或者单价需要集合到集合变量中
		 */
		private void modifyChange() {
			String trim = mEtShowPrice.getText().toString().trim();
			double totalPrice = 0;
			// An empty or "." price gives a total of 0. Otherwise the total is price × count, e.g.
			// "12.50" with a count of 2 gives 25.0.
			if (!TextUtils.isEmpty(trim)) {
				if (!trim.equals(".")) {
					totalPrice = Double.parseDouble(trim) * mCurrentCount;
				}
			}
			// The choice is read from the view's selected state, which onClick and setData keep
			// equal to isSelected.
			if (mIvIsSelected.isSelected()) {
				mShowItems.get(mPosition).setRefund(true);
			} else {
				mShowItems.get(mPosition).setRefund(false);
			}
			mShowItems.get(mPosition).setCurrentCount(mCurrentCount);
			mShowItems.get(mPosition).setTotalPrice(totalPrice);
			// Called on every change, so the activity can recompute from the beans each time.
			mContext.modifyPrice();
		}
	}
}
