/*
 * Binds order beans to rows showing number, status, time and amount. Each action button is shown
 * only when the bean's matching allow flag equals 1. The list comes from setDataList, and the
 * fragment supplies the activity that opens the detail screen for a result. Tapping a row opens
 * the detail screen, and the pay, refund and upload-proof buttons start their screens directly.
 * Cancel and confirm go to the listener set by setOnBtnClickListener. Each holder keeps the
 * position and order code from its last bind, and its click handlers read them.
 */
package com.obtavel.zmanager.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obtavel.zmanager.R;
import com.obtavel.zmanager.common.Constants;
import com.obtavel.zmanager.order.ApplyRefundActivity;
import com.obtavel.zmanager.order.OrderDetailActivity;
import com.obtavel.zmanager.order.model.OrderListBean;
import com.obtavel.zmanager.order.view.BaseOrderFragment;
import com.obtavel.zmanager.pay.H5PayActivity;
import com.obtavel.zmanager.pay.PayOfflineActivity;
import com.obtavel.zmanager.shopping.api.NoDoubleClickListener;

import java.util.List;

/**
 * 全部订单列表适配器
 */

public class AllOrderAdapter extends RecyclerView.Adapter {

	private static final String TAG = "AllOrderAdapter";
	private List<OrderListBean.DataBean> mShowItems;
	private Context mContext;
	/**
	 * Shared by all holders and overwritten on every bind, so it holds the date of the most
	 * recently bound row, not of any one row.
	 */
	private String mDateAdded;
	private BaseOrderFragment mBaseFragment;

	public AllOrderAdapter(BaseOrderFragment tbFragment) {
		mBaseFragment = tbFragment;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Taken from the parent on each create, and used later by the holders' click handlers to
		// start activities.
		mContext = parent.getContext();
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_info, parent, false);
		return new AllOrderHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((AllOrderHolder) holder).setData(position);
	}

	@Override
	public int getItemCount() {
		// A list that was never set counts as empty, so the adapter can be attached before
		// setDataList.
		if (null != mShowItems && mShowItems.size() > 0) {
			return mShowItems.size();
		} else {
			return 0;
		}
	}

	class AllOrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


		private final TextView tvOrderNum;
		private final TextView tvOrderState;
		private final TextView tvOrderTime;
		private final TextView tvOrderMoney;
		private final Button btPay;
		private final Button btCheck;
		private final Button btConfirm;
		private final Button btUploadProof;
		private final Button btCheckProof;
		private final Button btRefundGoods;
		private final Button btCancel;
		/**
		 * Set by setData; the click handlers use these values from the holder's most recent bind.
		 */
		private int position;
		private String mOrderCode;

		AllOrderHolder(View itemView) {
			super(itemView);
			tvOrderNum = (TextView) itemView.findViewById(R.id.tv_order_num);
			tvOrderState = (TextView) itemView.findViewById(R.id.tv_order_state);
			tvOrderTime = (TextView) itemView.findViewById(R.id.tv_order_time);
			tvOrderMoney = (TextView) itemView.findViewById(R.id.tv_order_money);
			btPay = (Button) itemView.findViewById(R.id.bt_pay);
			btCheck = (Button) itemView.findViewById(R.id.bt_check);
			btConfirm = (Button) itemView.findViewById(R.id.bt_confirm);
			btUploadProof = (Button) itemView.findViewById(R.id.bt_upload_proof);
			btCheckProof = (Button) itemView.findViewById(R.id.bt_check_proof);
			btRefundGoods = (Button) itemView.findViewById(R.id.bt_refund_goods);
			btCancel = (Button) itemView.findViewById(R.id.bt_cancel);
			btPay.setOnClickListener(this);
			btCancel.setOnClickListener(this);
			btConfirm.setOnClickListener(this);
			btUploadProof.setOnClickListener(this);
			btRefundGoods.setOnClickListener(this);

			// 订单点击事件
			itemView.setOnClickListener(new NoDoubleClickListener() {
				@Override
				protected void onNoDoubleClick(View v) {
					Intent intent = new Intent(mContext, OrderDetailActivity.class);
					intent.putExtra("OrderCode", mOrderCode);
					// Reads the list at the position saved by the last bind.
					String payStatusDesc = mShowItems.get(position).getPayStatusDesc();
					intent.putExtra("PayStatusDesc", payStatusDesc);
					intent.putExtra("DateAdded", mShowItems.get(position).getDateAdded());
					// The request goes through the fragment's activity, so request code 666 arrives
					// in that activity's onActivityResult, not the fragment's.
					mBaseFragment.getActivity().startActivityForResult(intent, Constants.ALLADAPTER_REQUEST);
				}
			});
		}

		public void setData(int position) {
			this.position = position;
			OrderListBean.DataBean dataBean = mShowItems.get(position);
			mOrderCode = dataBean.getOrderCode();
			tvOrderNum.setText(mOrderCode);
			tvOrderState.setText(dataBean.getOrderStatusDesc());
			mDateAdded = dataBean.getDateAdded();
			tvOrderTime.setText(mDateAdded);
			tvOrderMoney.setText(dataBean.getFinalMoney());

			// 订单状态：取消
			int ifAllowCancel = dataBean.getIfAllowCancel();
			// 确认收货
			int ifAllowConfirmGoods = dataBean.getIfAllowConfirmGoods();
			// 付款
			int ifAllowPay = dataBean.getIfAllowPay();
			// 退货
			int ifAllowReturnGoods = dataBean.getIfAllowReturnGoods();
			// 上传凭证
			int ifAllowUploadProof = dataBean.getIfAllowUploadProof();

			// Each flag is compared only with 1, so 0 or any other value hides the button. Both
			// branches set visibility because a recycled holder may still show the previous row's
			// state.
			if (ifAllowCancel == 1) {
				btCancel.setVisibility(View.VISIBLE);
			} else {
				btCancel.setVisibility(View.GONE);
			}

			if (ifAllowConfirmGoods == 1) {
				btConfirm.setVisibility(View.VISIBLE);
			} else {
				btConfirm.setVisibility(View.GONE);
			}

			if (ifAllowPay == 1) {
				btPay.setVisibility(View.VISIBLE);
			} else {
				btPay.setVisibility(View.GONE);
			}

			if (ifAllowReturnGoods == 1) {
				btRefundGoods.setVisibility(View.VISIBLE);
			} else {
				btRefundGoods.setVisibility(View.GONE);
			}

			if (ifAllowUploadProof == 1) {
				btUploadProof.setVisibility(View.VISIBLE);
			} else {
				btUploadProof.setVisibility(View.GONE);
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.bt_pay:
					Intent intent = new Intent(mContext, H5PayActivity.class);
					intent.putExtra("OrderCode", mOrderCode);
					mContext.startActivity(intent);
					break;
				case R.id.bt_check:
					Intent intent1 = new Intent(mContext, OrderDetailActivity.class);
					intent1.putExtra("OrderCode", mOrderCode);
					String payStatusDesc = mShowItems.get(position).getPayStatusDesc();
					intent1.putExtra("PayStatusDesc", payStatusDesc);
					intent1.putExtra("DateAdded", mShowItems.get(position).getDateAdded());
					mContext.startActivity(intent1);
					break;
				case R.id.bt_cancel:
					// Without a listener, cancel and confirm clicks do nothing.
					if (mListener != null) {
						mListener.cancelOrder(mShowItems.get(position).getOrderCode());
					}
					break;
				case R.id.bt_confirm:
					if (mListener != null) {
						mListener.confirmOrder(mShowItems.get(position).getOrderCode());
					}
					break;
				case R.id.bt_refund_goods:
					Intent intent2 = new Intent(mContext, ApplyRefundActivity.class);
					intent2.putExtra("OrderCode", mOrderCode);
					// The extra's key and its value are the same string.
					intent2.putExtra("BackList_Refresh", "BackList_Refresh");
					mContext.startActivity(intent2);
					break;
				case R.id.bt_upload_proof:
					Intent intent3 = new Intent(mContext, PayOfflineActivity.class);
					intent3.putExtra("OrderCode", mOrderCode);
					mContext.startActivity(intent3);
					break;
			}
		}
	}

	/**
	 * Only the reference is stored and the RecyclerView is not notified, so callers must trigger
	 * the refresh themselves.
	 */
	public void setDataList(List<OrderListBean.DataBean> showItems) {
		mShowItems = showItems;
	}

	private OnClickListener mListener;

	/**
	 * 按钮点击事件处理
	 */
	public void setOnBtnClickListener(OnClickListener listener) {
		mListener = listener;
	}

	/**
	 * Implemented by the owner so that the adapter can pass cancel and confirm requests up with
	 * the order code of the tapped row.
	 */
	public interface OnClickListener {

		void cancelOrder(String orderCode);

		void confirmOrder(String orderCode);
	}
}
