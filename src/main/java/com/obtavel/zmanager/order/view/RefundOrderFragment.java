/*
 * Shows a paged list of refund orders in a pull-to-refresh recycler, loaded by POST requests to
 * the server. The first load comes through a handler message that runs initData at most once per
 * instance. Later loads come from pull-to-refresh, reaching the bottom, tapping the status view,
 * or a "RefreshList2" flag when the page becomes visible. mPage holds the next page to request and
 * mTotalPage the server's page count. A reply for page 1 replaces mList and later replies append
 * to it. onResume and the cancel flow update single rows in place by order code, and AtoAUtil keys
 * carry changes between screens.
 */
package com.obtavel.zmanager.order.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtavel.zmanager.MApplication;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.net.NetContent;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtavel.zmanager.order.adapter.RefundOrderAdapter;
import com.obtavel.zmanager.order.api.CancelOrOkDialog;
import com.obtavel.zmanager.order.model.RefundOrderBean;
import com.obtavel.zmanager.personal.api.RequestListener;
import com.obtavel.zmanager.personal.api.UserUtil;
import com.obtavel.zmanager.utils.AtoAUtil;
import com.obtavel.zmanager.utils.FastJSONHelper;
import com.obtavel.zmanager.utils.LogUtils;
import com.obtavel.zmanager.utils.MyUtils;
import com.obtavel.zmanager.utils.NetUtil;
import com.obtavel.zmanager.view.DataStatusView;
import com.obtavel.zmanager.view.ToastUtil;
import com.obtavel.zmanager.view.recyleview.recyclerview.LRecyclerView;
import com.obtavel.zmanager.view.recyleview.recyclerview.LRecyclerViewAdapter;
import com.obtavel.zmanager.view.recyleview.util.RecyclerViewStateUtils;
import com.obtavel.zmanager.view.recyleview.util.RecyclerViewUtils;
import com.obtavel.zmanager.view.recyleview.view.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundOrderFragment extends Fragment implements View.OnClickListener, RefundOrderAdapter.OnClickListener {

    private static final String TAG = "RefundOrderFragment";
    private View mView;
    /**
     * Set by the handler on its first message. After that, every later sendMessage, such as from
     * selecting this tab, does nothing.
     */
    private boolean IS_LOADED = false;
    /**
     * Cleared after the first automatic load, so a recreated view does not send the message again.
     */
    private boolean isFirst = true;
    private int mCurrentTab = 0;
    /**
     * Both are set by the host before the view is made. They are equal only for the page the pager
     * opens on.
     */
    private int mTabPosition = 0;
    private LRecyclerView mLrvOrderList;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private DataStatusView mDataStatusView;
    private RefundOrderAdapter mRefundOrderAdapter;
    private RefundOrderBean mRefundOrderBean;
    private List<RefundOrderBean.DataBean> mList;
    /**
     * Page indexes start at 1. mTotalPage stays 0 until the first reply arrives.
     */
    private int mPage = 1;
    private int mTotalPage;
    private int pageSize = 15;
    /**
     * On a page-1 load, true makes initData show the full status view. Pull-to-refresh and
     * load-more set it false first so only their own indicators show. initData sets it back to
     * true.
     */
    private boolean mIsLoading = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view, its adapter and mList are made once. When the pager makes the fragment's view
        // again, the loaded rows and the next page to request are kept.
        if (mView == null) {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.order_list_recycler, container, false);
            initView();
        }
        //当前Tab首次创建时触发加载
        if (isFirst && mTabPosition == mCurrentTab) {
            isFirst = false;
            // The message is handled on a later turn of the main loop, so initData runs after
            // initView above has created mList and the adapter.
            sendMessage();
        }

        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start installs the scroll listener again. mPage is kept, so loading more after a
        // return asks for the page after the rows shown.
        setRefresh();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Another screen stores these two keys. Status must be an integer string for parseInt.
        // Only the first row with that order code is changed, and both keys are cleared so the
        // change applies once.
        String status = (String) AtoAUtil.getData("Status");
        String orderCode = (String) AtoAUtil.getData("OrderCode");
        if (!TextUtils.isEmpty(status) && !TextUtils.isEmpty(orderCode)) {
            int data = Integer.parseInt(status);
            for (int i = 0; i < mList.size(); i++) {
                RefundOrderBean.DataBean dataBean = mList.get(i);
                if (dataBean.getOrderCode().equals(orderCode)) {
                    dataBean.setStatus(data);
                    mRefundOrderAdapter.notifyItemChanged(i);
                    break;
                }
            }
            AtoAUtil.clearByKey("Status", "OrderCode");
        }

        LogUtils.e(TAG, "onResume: ===status=" + status);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager calls this as the page becomes current, which is where a pending list refresh
        // is picked up.
        if (isVisibleToUser) {
            onRefresh();
        }
    }

    private void onRefresh() {
        String type = (String) AtoAUtil.getData("RefreshList");
        LogUtils.e(TAG, "onRefresh: ===RefreshList=" + type);
        // Only the exact value "RefreshList2" triggers a reload. Setting mPage to 1 makes the
        // reply replace the list rather than append to it.
        if (!TextUtils.isEmpty(type) && type.equals("RefreshList2")) {
            mPage = 1;
            mIsLoading = false;
            initData();
            AtoAUtil.clearByKey("RefreshList");
        }
    }

    private void initView() {

        mLrvOrderList = mView.findViewById(R.id.rv_order_list);
        mDataStatusView = mView.findViewById(R.id.data_status);
        mDataStatusView.setOnClickListener(this);
        mLrvOrderList.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mLrvOrderList.setLayoutManager(layoutManager);
        mRefundOrderAdapter = new RefundOrderAdapter(getActivity());
        mList = new ArrayList<>();

        // The wrapper adapter lets the recycler add its refresh header and the loading footer set
        // below around the refund rows.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(getActivity(), mRefundOrderAdapter);
        mLrvOrderList.setAdapter(mLRecyclerViewAdapter);
        mLrvOrderList.setPullRefreshEnabled(true);
        LoadingFooter mFooter = new LoadingFooter(getActivity());
        RecyclerViewUtils.setFooterView(mLrvOrderList, mFooter);
        mRefundOrderAdapter.setOnItemClick(this);
    }

    public void initData() {
        // Example: a first load (page 1, flag still true) shows the status view, while a
        // pull-to-refresh (page 1, flag false) does not.
        if (mPage == 1) {
            if (mIsLoading) {
                mDataStatusView.setVisibility(View.VISIBLE);
            }

        }
        mIsLoading = true;
        requestNet();
    }

    /**
     * Only reports the offline state on the toast, status view and footer. It returns nothing, so
     * callers go on to send the request anyway.
     */
    private void doChecked() {
        if (getActivity() == null) return;
        if (!NetUtil.isNetworkAvailable(getContext())) {
            ToastUtil.showInfo(getActivity(), ToastUtil.Status.NET, getString(R.string.net_error));
            mDataStatusView.setStatus(DataStatusView.Status.ERROR);
            mLrvOrderList.refreshComplete();
            RecyclerViewStateUtils.setFooterViewState(mLrvOrderList, LoadingFooter.State.NetWorkError);
        }
    }

    private void requestNet() {
        doChecked();
        JSONObject mJsonObject = new JSONObject();
        try {
            // The filter fields are sent empty, so the server's whole refund list is returned,
            // split by PageIndex and PageSize.
            mJsonObject.put("token", UserUtil.getUserToken(MApplication.getInstance()));
            mJsonObject.put("Version", "and" + MApplication.versionCode);
            mJsonObject.put("Status", "");
            mJsonObject.put("Start", "");
            mJsonObject.put("End", "");
            mJsonObject.put("RCode", "");
            mJsonObject.put("OrderCode", "");
            mJsonObject.put("PageIndex", mPage);
            mJsonObject.put("PageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The page this request asks for; mPage may have moved on by the time its reply lands.
        final int page = mPage;
        NetContent.postJsonObject("https://api.shop.example/api/Order/GetRetailerROrderInfo", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.e(TAG, "onResponse: ===response=" + response);
                MyUtils.parseFlagJson(response.toString(), new RequestListener() {
                    @Override
                    public void onComplete(String result) {
                        mRefundOrderBean = FastJSONHelper.deserialize(MyUtils.getJsonObjData(result.toString()).toString(), RefundOrderBean.class);
                        // Concatenating with "" always yields a non-empty string, so this block
                        // runs whenever a bean has been parsed.
                        if (!TextUtils.isEmpty("" + mRefundOrderBean.getTotalPages())) {
                            mTotalPage = mRefundOrderBean.getTotalPages();

                            // Example with 3 total pages of 15: the page-1 reply leaves 15 rows
                            // and mPage 2, page 2 leaves 30 rows and mPage 3, and page 3 leaves
                            // mPage 4.
                            if (page == 1) {
                                mList.clear();
                            }
                            mList.addAll(mRefundOrderBean.getData());
                            if (mList.size() == 0) {
                                if (!mDataStatusView.isShown()) {
                                    mDataStatusView.setVisibility(View.VISIBLE);
                                }
                                mDataStatusView.setStatus(DataStatusView.Status.NO_DATA);
                                // An empty list leaves the status view showing NO_DATA. The return
                                // skips the hide below.
                                return;
                            } else {
                                mRefundOrderAdapter.setDataList(mList);
                                mRefundOrderAdapter.notifyDataSetChanged();
                                mDataStatusView.setVisibility(View.GONE);

                                mPage = page + 1;
                                // A single-page result marks the footer as the end and sets the
                                // next page back to 1.
                                if (mTotalPage <= 1) {
                                    RecyclerViewStateUtils.setFooterViewState(mLrvOrderList, LoadingFooter.State.TheEnd);
                                    mPage = 1;
                                } else {
                                    RecyclerViewStateUtils.setFooterViewState(mLrvOrderList, LoadingFooter.State.Normal);
                                }
                            }
                        }
                        mDataStatusView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(String message, int code) {
                        // A flagged server failure only marks the status view. The footer keeps
                        // its current state.
                        mDataStatusView.setStatus(DataStatusView.Status.ERROR);
                    }
                });

                // Runs after either parse outcome. The Volley error path below stops the
                // indicator too.
                mLrvOrderList.refreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mDataStatusView.setStatus(DataStatusView.Status.ERROR);
                mLrvOrderList.refreshComplete();
                RecyclerViewStateUtils.setFooterViewState(mLrvOrderList, LoadingFooter.State.NetWorkError);
            }
        }, mJsonObject);
    }

    private void setRefresh() {
        mLrvOrderList.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onRefresh() {
                RecyclerViewStateUtils.setFooterViewState(mLrvOrderList, LoadingFooter.State.Normal);
                mLrvOrderList.setRefreshProgressStyle(22);
                mLrvOrderList.setArrowImageView(R.drawable.progress_circle);
                mPage = 1;
                mIsLoading = false;
                initData();
            }

            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onBottom() {
                // Continuing the example: once mPage is 4 and mTotalPage is 3, every page is
                // loaded, so the end state is shown and nothing is requested.
                if (mPage > mTotalPage) {
                    mLrvOrderList.setNoMore(true);
                    RecyclerViewStateUtils.setFooterViewState(mLrvOrderList, LoadingFooter.State.TheEnd);
                } else {
                    RecyclerViewStateUtils.setFooterViewState(mLrvOrderList, LoadingFooter.State.Loading);
                    mIsLoading = false;
                    initData();
                }

            }

            @Override
            public void onScrolled(int dx, int dy) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.data_status:
                // Retry works only from ERROR or NO_DATA, so taps while loading do nothing. It
                // restarts at page 1.
                if (mDataStatusView.getCurrentStatus() == DataStatusView.Status.ERROR || mDataStatusView.getCurrentStatus() == DataStatusView.Status.NO_DATA) {
                    mDataStatusView.setStatus(DataStatusView.Status.LOADING);
                    mPage = 1;
                    initData();
                }
                break;
        }

    }

    public void setTabPosition(int position) {
        mTabPosition = position;
    }


    //收到消息后只加载一次数据
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread. The flag makes sure only the first message ever loads data.
            if (!IS_LOADED) {
                IS_LOADED = true;
                initData();
            }
        }
    };

    public void sendMessage() {
        handler.obtainMessage().sendToTarget();        //发送消息。否则不会执行；
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
    }

    @Override
    public void cancelRefund(final String orderCode) {
        // Only the dialog's ok path sends the cancel request. Closing the dialog any other way
        // changes nothing.
        new CancelOrOkDialog(getActivity(), getString(R.string.apply_refund_confirm_cancel)) {
            @Override
            public void ok() {
                confirmCancel(orderCode);
                dismiss();
            }
        }.show();
    }

    private void confirmCancel(final String orderCode) {
        doChecked();
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("token", UserUtil.getUserToken(MApplication.getInstance()));
            mJsonObject.put("Version", "and" + MApplication.versionCode);
            mJsonObject.put("OrderCode", orderCode);
            LogUtils.e(TAG, "confirmCancel: aaa===" + orderCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetContent.postJsonObject("https://api.shop.example/api/Order/CancelReturnGoods", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.e(TAG, "onResponse: ===response=" + response);
                MyUtils.parseFlagJson(response.toString(), new RequestListener() {
                    @Override
                    public void onComplete(String result) {
                        ToastUtil.showInfo(getActivity(), ToastUtil.Status.REFRESH_SUCCESS, MApplication.getInstance().getString(R.string.apply_refund_success));
                        // On success the matching row is marked with status -1 and redrawn in
                        // place instead of reloading the list. The first row with that order code
                        // is the only one changed.
                        for (int i = 0; i < mList.size(); i++) {
                            RefundOrderBean.DataBean dataBean = mList.get(i);
                            if (dataBean.getOrderCode().equals(orderCode)) {
                                dataBean.setStatus(-1);
                                mRefundOrderAdapter.notifyItemChanged(i);
                                break;
                            }
                        }

                        // Leaves a flag for other screens that read the "RefreshList" key.
                        AtoAUtil.putData("RefreshList", "RefreshList");
                    }

                    @Override
                    public void onError(String message, int code) {
                        // Both failure paths show the same toast and leave the list unchanged.
                        ToastUtil.showInfo(getActivity(), ToastUtil.Status.LOG_ERROR, MApplication.getInstance().getString(R.string.apply_refund_cancel_error));
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showInfo(getActivity(), ToastUtil.Status.LOG_ERROR, MApplication.getInstance().getString(R.string.apply_refund_cancel_error));
            }
        }, mJsonObject);
    }
}
