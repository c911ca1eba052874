/*
 * Binds a list of order status-flow entries into a RecyclerView, one row per entry showing its
 * description and time. The activity passed in supplies the context for the dp-to-pixel conversion
 * used for row spacing. The list is held by reference, so the caller owns it, and changes appear
 * only after the adapter is notified.
 */
package com.obtavel.zmanager.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtavel.zmanager.R;
import com.obtavel.zmanager.order.OrderDetailActivity;
import com.obtavel.zmanager.order.model.OrderDetailBean;
import com.obtavel.zmanager.utils.CommonUtils;

import java.util.List;

/**
 * 功能：订单流转的状态流程
 */
public class StateFlowAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Shared with the caller and may be null, which getItemCount treats as an empty list.
     */
    private List<OrderDetailBean.StateFlowBean> mShowItems;

    public StateFlowAdapter(OrderDetailActivity orderDetailActivity, List<OrderDetailBean.StateFlowBean> stateFlox) {
        this.mContext = orderDetailActivity;
        this.mShowItems = stateFlox;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_state_flow_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setData(position);
    }

    @Override
    public int getItemCount() {

        // A null or empty list gives zero rows, so setData is never reached with an empty list.
        if (mShowItems != null && mShowItems.size() > 0) {
            return mShowItems.size();
        }

        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvTitle;
        private TextView mTvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvTime = itemView.findViewById(R.id.tv_time);
        }

        public void setData(int position) {

            // Every row except the last gets 25dp of bottom padding as spacing before the next
            // entry, and the last row gets 10dp. With three entries, positions 0 and 1 get 25dp
            // and position 2 gets 10dp. Padding is set on every bind because a recycled view keeps
            // the value from its previous position.
            if (position != mShowItems.size() - 1) {
                itemView.setPadding(0, 0, 0, CommonUtils.dip2px(mContext, 25f));
            } else {
                itemView.setPadding(0, 0, 0, CommonUtils.dip2px(mContext, 10f));
            }
            OrderDetailBean.StateFlowBean stateBean = mShowItems.get(position);
            // Appending an empty string turns a null description or time into the text "null"
            // rather than passing null to setText.
            mTvTitle.setText(stateBean.getDesc() + "");
            mTvTime.setText(stateBean.getTime() + "");
        }
    }
}
