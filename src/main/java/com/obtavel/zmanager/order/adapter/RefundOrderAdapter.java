/*
 * Lists refund requests in a RecyclerView and turns clicks into navigation or a callback. Each
 * RefundOrderHolder stores its bound position, and its click handlers read the shared list at that
 * position. Tapping the row opens RefundDetailActivity with the refund code, and tapping the order
 * number opens OrderDetailActivity with the order code. The cancel button sends the order code to
 * the OnClickListener set through setOnItemClick.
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
import com.obtavel.zmanager.order.OrderDetailActivity;
import com.obtavel.zmanager.order.RefundDetailActivity;
import com.obtavel.zmanager.order.model.RefundOrderBean;
import com.obtavel.zmanager.shopping.api.NoDoubleClickListener;

import java.util.List;

public class RefundOrderAdapter extends RecyclerView.Adapter{
    private Context mContext;
    private List<RefundOrderBean.DataBean> mShowItems;
    /**
     * This may be null; the cancel click does nothing until setOnItemClick supplies a listener.
     */
    private OnClickListener mLister;

    public RefundOrderAdapter(Context context) {
        this.mContext = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_refund_info,viewGroup,false);
        RecyclerView.ViewHolder holder = new RefundOrderHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RefundOrderHolder)holder).setData(position);

    }

    @Override
    public int getItemCount() {
        // A null or empty list both give zero rows.
        if (mShowItems != null && mShowItems.size() > 0) {
            return mShowItems.size();
        }
        return 0;
    }

    /**
     * Keeps the caller's list by reference without notifying; click handlers later read from this
     * same list.
     */
    public void setDataList(List<RefundOrderBean.DataBean> showItems) {

        this.mShowItems = showItems;
    }

    public void setOnItemClick(OnClickListener lister){
        this.mLister = lister;
    }
    /**
     * Implemented by the screen that performs the cancellation; it receives the order code, not
     * the refund code.
     */
    public interface OnClickListener{
        void cancelRefund(String orderCode);
    }

    class RefundOrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView mTvOrderMoney;
        private TextView mTvOrderTime;
        private TextView mTvOrderRefundNum;
        private TextView mTvOrderNum;
        private Button mBtRefundCancel;
        private TextView mTvOrderState;
        /**
         * Set on each bind so that the click handlers, created once in the constructor, act on the
         * item currently shown.
         */
        private int mPosition;

        public RefundOrderHolder(View view) {
            super(view);
            mTvOrderRefundNum = (TextView) view.findViewById(R.id.tv_order_refund_num);
            mTvOrderState = (TextView) view.findViewById(R.id.tv_order_state);

            mTvOrderNum = (TextView) view.findViewById(R.id.tv_order_num);
            mBtRefundCancel = (Button) view.findViewById(R.id.bt_refund_cancel);
            mTvOrderTime = (TextView) view.findViewById(R.id.tv_order_time);
            mTvOrderMoney = (TextView) view.findViewById(R.id.tv_order_money);
            mTvOrderNum.setOnClickListener(this);
            mBtRefundCancel.setOnClickListener(this);
            // onNoDoubleClick opens the refund detail screen, passing the refund code under the
            // key "RCode".
            view.setOnClickListener(new NoDoubleClickListener(){

                @Override
                protected void onNoDoubleClick(View view) {
                    Intent intent = new Intent(mContext, RefundDetailActivity.class);
                    String RCode = mShowItems.get(mPosition).getRCode();
                    intent.putExtra("RCode", RCode);
                    mContext.startActivity(intent);
                }
            });
        }

        public void setData(int position) {
            this.mPosition = position;
            RefundOrderBean.DataBean dataBean = mShowItems.get(position);
            mTvOrderMoney.setText(dataBean.getTotal());
            mTvOrderRefundNum.setText(dataBean.getRCode());
            mTvOrderNum.setText(dataBean.getOrderCode());
            mTvOrderTime.setText(dataBean.getDateAdded());
            // Status -1, 2 and 3 hide the cancel button, and only status 1 shows it. Any other
            // value leaves the state text and button as they were from the row's previous bind.
            int status = dataBean.getStatus();
            switch (status) {
                case -1:
                    mTvOrderState.setText(mContext.getString(R.string.order_list_canceled));
                    mBtRefundCancel.setVisibility(View.GONE);
                    break;
                case 1:
                    mTvOrderState.setText(R.string.apply_refund_applying);
                    mBtRefundCancel.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mTvOrderState.setText(R.string.apply_refund_done);
                    mBtRefundCancel.setVisibility(View.GONE);
                    break;
                case 3:
                    mTvOrderState.setText(R.string.apply_refund_refuse);
                    mBtRefundCancel.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public void onClick(View view) {

            // The order number and the cancel button both use this handler, so each is told apart
            // by its view id.
            switch (view.getId()) {
                case R.id.tv_order_num:
                    Intent intent = new Intent(mContext, OrderDetailActivity.class);
                    String orderCode = mShowItems.get(mPosition).getOrderCode();
                    intent.putExtra("OrderCode", orderCode);
                    mContext.startActivity(intent);
                    break;
                case R.id.bt_refund_cancel:
                    if (mLister != null) {
                        // The callback receives the order code of the bound item, not its refund
                        // code.
                        String code = mShowItems.get(mPosition).getOrderCode();
                        mLister.cancelRefund(code);
                    }
                    break;
            }
        }
    }
}
