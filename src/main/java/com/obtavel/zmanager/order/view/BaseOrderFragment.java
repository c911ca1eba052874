/*
 * Shows one tab of the order list as a paged, pull-to-refresh list and lets the user cancel an
 * order or confirm its receipt. A load goes from initData to requestNet, which posts the page
 * index, page size and bigStatus filter. On reply it replaces or appends rows in mList, advances
 * mPage and sets the footer. The first load is queued through the handler and runs only when this
 * tab's position matches the current tab. Later loads come from pull-down, reaching the bottom,
 * retry taps, and flags read from AtoAUtil on resume or when the tab becomes visible. A successful
 * cancel or receipt sets IS_CANCEL_ORDER, so the next request reloads every page already seen in
 * one call and scrolls back.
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
import com.obtavel.zmanager.order.adapter.AllOrderAdapter;
import com.obtavel.zmanager.order.api.CancelOrOkDialog;
import com.obtavel.zmanager.order.api.ConfirmReceiptDialog;
import com.obtavel.zmanager.order.model.OrderListBean;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * content：订单基类
 */

public class BaseOrderFragment extends Fragment implements View.OnClickListener, Serializable, AllOrderAdapter.OnClickListener {
    private static final String TAG = "BaseOrderFragment";
    /**
     * Starts at 15 and only grows: a cancel or receipt reload multiplies it and adds to it, and
     * nothing in this class sets it back, so later pages are requested at the larger size.
     */
    private int pageSize = 15;//页面大小
    /**
     * The 1-based page that the next requestNet asks for. A reply for page p sets it to p + 1, or
     * to 1 when the server reports at most one page.
     */
    private int mPage = 1;
    /**
     * mTabPosition and mCurrentTab are both set from outside; onCreateView starts the first load
     * only when they are equal.
     */
    private int mTabPosition = 0;
    private int mCurrentTab = 0;
    private LRecyclerView mRecyclerView;
    private DataStatusView mDataStatusView;
    private AllOrderAdapter mAllOrderAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Rows on screen; the adapter is handed this same list on each non-empty reply.
     */
    private List<OrderListBean.DataBean> mList;
    /**
     * The most recent parsed reply; its Data rows are copied into mList.
     */
    private OrderListBean mOrderListBean;
    /**
     * 判断页面是否加载完成
     */
    private boolean IS_LOADED = false;
    /**
     * Cleared once the first load has been queued from onCreateView. While the tab does not match,
     * it stays true, so a later view creation can try again.
     */
    private boolean isFirst = true;
    private View mView;
    /**
     * Sent as the bigStatus filter on every list request; set it with setBigStatus before the
     * first load for it to apply there.
     */
    private String mBigStatus = "";
    private int mTotalPage;
    /**
     * Read only by initData, where true means a page-1 load shows the full-screen status view.
     * Callers that keep the list on screen set it false first, and initData sets it back to true.
     */
    private boolean mIsLoading = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view, its adapter and mList are made once. When the pager makes the fragment's view
        // again, the loaded rows and the next page to request are kept.
        if (mView == null) {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.order_list_recycler, container, false);
            mPage = 1;
            initView();
        }
        if (isFirst) {
            if (mTabPosition == mCurrentTab) {
                isFirst = false;
                // Queues the load on the handler instead of running it here; IS_LOADED then keeps
                // repeat messages from loading again.
                sendMessage();
            }
        }
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onCreateView, so mRecyclerView already exists when the scroll listener is
        // attached. mPage is kept, so loading more after a return asks for the page after the rows
        // shown.
        setRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e(TAG, "onResume: ===resume==");
        // Order matters: the detail result patches rows in place first, and then the proof and
        // refund flags may reload page 1 over them.
        orderDetailBack();
        submitProofBack();
        applyRefundBack();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible checks the RefreshList flag, so switching to this tab can reload it.
        if (isVisibleToUser) {
            onRefresh();
        }
    }

    private void onRefresh() {
        String refreshList = (String) AtoAUtil.getData("RefreshList");
        LogUtils.e(TAG, "onRefresh: ===RefreshList=" + refreshList);
        // Either value triggers a full reload from page 1 without the full-screen status view.
        // count is shared with the three back handlers, and this method never resets it.
        if (!TextUtils.isEmpty(refreshList) && (refreshList.equals("RefreshList") || refreshList.equals("RefreshList2"))) {
            count++;
            mPage = 1;
            mIsLoading = false;
            initData();
            // Example: with count 0 and the key set, the fourth triggered refresh makes count 4
            // and removes the key. If a back handler has already raised count, the removal comes
            // sooner, or it waits until count is reset at 5 and climbs back to 4.
            if (count == 4) {
                AtoAUtil.clearByKey("RefreshList");
            }
        }
    }

    /**
     * 申请退货返回后刷新列表
     */
    private void applyRefundBack() {
        String backList_Refresh = (String) AtoAUtil.getData("BackList_Refresh");
        LogUtils.e(TAG, "applyRefundBack: ===BackList_Refresh=" + backList_Refresh);
        // Only the exact value BackList_Refresh counts. The key stays set across resumes, so the
        // list reloads on each resume until a call here brings count to 5; count is then reset to
        // 0 and the key removed.
        if (!TextUtils.isEmpty(backList_Refresh) && backList_Refresh.equals("BackList_Refresh")) {
            count++;
            mPage = 1;
            mIsLoading = false;
            initData();
            if (count == 5) {
                count = 0;
                AtoAUtil.clearByKey("BackList_Refresh");
            }
        }
    }

    /**
     * 提交凭证返回后刷新列表
     */
    private void submitProofBack() {
        String backList = (String) AtoAUtil.getData("BackList");
        LogUtils.e(TAG, "submitProofBack: ===backlist=" + backList);
        // Same pattern as applyRefundBack, keyed on BackList holding SubmitProofActivity, with the
        // same shared count and the same reset at 5.
        if (!TextUtils.isEmpty(backList) && backList.equals("SubmitProofActivity")) {
            count++;
            mPage = 1;
            mIsLoading = false;
            initData();
            if (count == 5) {
                count = 0;
                AtoAUtil.clearByKey("BackList");
            }
        }
    }

    /**
     * 订单详情返回后更新对应订单的状态
     */
    private void orderDetailBack() {
        String orderStatusDesc = (String) AtoAUtil.getData("OrderStatusDesc");
        String orderCode = (String) AtoAUtil.getData("OrderCode");
        // Both strings must be non-empty. Then all five ifAllow values must also be stored, since
        // each is cast to Integer and unboxed to int. mList must exist, so the view must have been
        // created.
        if (!TextUtils.isEmpty(orderStatusDesc) && !TextUtils.isEmpty(orderCode)) {
            count++;
            LogUtils.e(TAG, "orderDetailBack: ===aaa==" + orderStatusDesc + "---" + orderCode);
            int ifAllowCancel = (Integer) AtoAUtil.getData("ifAllowCancel");
            int ifAllowConfirmGoods = (Integer) AtoAUtil.getData("ifAllowConfirmGoods");
            int ifAllowPay = (Integer) AtoAUtil.getData("ifAllowPay");
            int ifAllowReturnGoods = (Integer) AtoAUtil.getData("ifAllowReturnGoods");
            int ifAllowUploadProof = (Integer) AtoAUtil.getData("ifAllowUploadProof");
            // Patches every row with the matching order code in place and refreshes only that row;
            // no request is sent.
            for (int i = 0; i < mList.size(); i++) {
                OrderListBean.DataBean bean = mList.get(i);
                if (bean.getOrderCode().equals(orderCode)) {
                    bean.setOrderStatusDesc(orderStatusDesc);
                    bean.setIfAllowCancel(ifAllowCancel);
                    bean.setIfAllowConfirmGoods(ifAllowConfirmGoods);
                    bean.setIfAllowPay(ifAllowPay);
                    bean.setIfAllowReturnGoods(ifAllowReturnGoods);
                    bean.setIfAllowUploadProof(ifAllowUploadProof);
                    mAllOrderAdapter.notifyItemChanged(i);
                }
            }
            // The keys stay until a call here brings the shared count to 5, so until then each
            // resume applies the same update again.
            if (count == 5) {
                count = 0;
                AtoAUtil.clearByKey("OrderStatusDesc", "OrderCode", "ifAllowCancel", "ifAllowConfirmGoods",
                        "ifAllowPay", "ifAllowReturnGoods", "ifAllowUploadProof");
            }
        }
    }

    /**
     * Shared by onRefresh and the three back handlers. Each call that acts on its flag adds one,
     * and the handlers remove their keys when the total reaches their threshold.
     */
    private int count = 0;

    private void initView() {
        mRecyclerView = mView.findViewById(R.id.rv_order_list);
        mDataStatusView = mView.findViewById(R.id.data_status);
        mDataStatusView.setOnClickListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // The order adapter is wrapped by LRecyclerViewAdapter, which is what the list holds; data
        // changes are still pushed to mAllOrderAdapter.
        mAllOrderAdapter = new AllOrderAdapter(this);
        // mList is created here, so every method that reads it needs onCreateView to have run
        // first.
        mList = new ArrayList<>();
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(getActivity(), mAllOrderAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setPullRefreshEnabled(true);
        RecyclerViewUtils.setFooterView(mRecyclerView, new LoadingFooter(getActivity()));
        //列表点击事件
        mAllOrderAdapter.setOnBtnClickListener(this);
    }

    /**
     * The last vertical distance passed to onScrolled; a cancel or receipt reload scrolls back to
     * it.
     */
    private int mDistanceY;

    /**
     * 页面数据加载
     */
    public void initData() {
        if (mPage == 1 && mIsLoading) {
            mDataStatusView.setVisibility(View.VISIBLE);
        }
        mIsLoading = true;
        requestNet();
    }


    private void doChecked() {
        if (getActivity() == null) {
            return;
        }
        // Only reports the lost connection and marks the views; it does not stop the caller, which
        // goes on to send its request.
        if (!NetUtil.isNetworkAvailable(getContext())) {
            //如果网络不可用
            ToastUtil.showInfo(getActivity(), ToastUtil.Status.NET, getString(R.string.net_error));
            mDataStatusView.setStatus(DataStatusView.Status.ERROR);
            mRecyclerView.refreshComplete();
            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.NetWorkError);
        }
    }


    private void requestNet() {
        //检查网络状态
        doChecked();
        JSONObject jsObject = new JSONObject();
        // After a cancel or receipt, every page seen so far is reloaded in one request from page
        // 1. For example, with mPage 3 and pageSize 15, this sends PageIndex 1 with PageSize 30
        // and stores LastPageSize 45 if none was stored. mPage is 1 again when a single page held
        // every order, and that page counts as seen.
        if (IS_CANCEL_ORDER) {
            int currentPage = Math.max(mPage - 1, 1);
            mPage = 1;
            pageSize = currentPage * pageSize;
            // Example of a second reload: mPage 2, pageSize 30 and LastPageSize 45 give
            // currentPage 1 and pageSize 30 + 45 = 75, and 75 is stored.
            if (AtoAUtil.getData("LastPageSize") != null) {
                pageSize += (int) AtoAUtil.getData("LastPageSize");
                AtoAUtil.putData("LastPageSize", pageSize);
            } else {
                AtoAUtil.putData("LastPageSize", pageSize + 15);
            }
            LogUtils.e(TAG, "onComplete: ===currentPage=" + currentPage + "==pageSize=" + pageSize);
        }
        // The page this request asks for; mPage may have moved on by the time its reply lands.
        final int page = mPage;
        try {
            // Only bigStatus and the paging values vary; orderCode, start, end and status are
            // always sent empty.
            jsObject.put("token", UserUtil.getUserToken(MApplication.getInstance()));
            jsObject.put("Version", "and" + MApplication.versionCode);
            jsObject.put("orderCode", "");
            jsObject.put("start", "");
            jsObject.put("end", "");
            jsObject.put("status", "");
            jsObject.put("bigStatus", mBigStatus);
            jsObject.put("PageIndex", mPage);
            jsObject.put("PageSize", pageSize);
            LogUtils.e(TAG, "onComplete: ===mPage-1=" + (mPage - 1) + "==pageSize=" + pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetContent.postJsonObject("https://api.example/api/Order/ReatilerOrderList", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                MyUtils.parseFlagJson(response.toString(), new RequestListener() {
                    @Override
                    public void onComplete(String response) {
                        LogUtils.e(TAG, "onComplete: ===response=" + response);
                        // Only the data part of the reply is deserialized into OrderListBean.
                        mOrderListBean = FastJSONHelper.deserialize(MyUtils.getJsonObjData(response.toString()).toString(), OrderListBean.class);
                        // The page count joined to an empty string is its decimal text, which is
                        // never empty, so this block runs for every reply parsed here.
                        if (!TextUtils.isEmpty(mOrderListBean.getTotalPages() + "")) {
                            mTotalPage = mOrderListBean.getTotalPages();
                            // Uses the captured page, not mPage: a page-1 reply replaces the rows,
                            // and any later page appends to them.
                            if (page == 1) {
                                mList.clear();
                            }
                            mList.addAll(mOrderListBean.getData());
                            // An empty result shows NO_DATA and returns early, skipping the hide
                            // below, so the status view stays up.
                            if (mList.size() == 0) {
                                if (!mDataStatusView.isShown()) {
                                    mDataStatusView.setVisibility(View.VISIBLE);
                                }
                                mDataStatusView.setStatus(DataStatusView.Status.NO_DATA);
                                // An empty reload is over too; later loads are plain loads again.
                                IS_CANCEL_ORDER = false;
                                return;
                            } else {
                                mAllOrderAdapter.setDataList(mList);
                                mAllOrderAdapter.notifyDataSetChanged();
                                mDataStatusView.setVisibility(View.GONE);
                                // Example: TotalPages 3 and a reply for page 2 set mPage to 3.
                                // onBottom then loads page 3, after which mPage 4 exceeds 3 and no
                                // more pages are asked for.
                                mPage = page + 1;
                                if (mTotalPage <= 1) {
                                    RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.TheEnd);
                                    // With TotalPages 1, mPage goes back to 1, which is not above
                                    // 1. Reaching the bottom then requests page 1 again, and its
                                    // reply replaces the rows.
                                    mPage = 1;
                                } else {
                                    RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                                }
                            }
                        }
                        // Reached for any reply with rows; it hides the status view whatever
                        // initData showed.
                        mDataStatusView.setVisibility(View.GONE);
                        // After a full reload, later pages keep its size, so page 2 follows on
                        // from the reloaded rows and mTotalPage counts pages of that size.
                        if (IS_CANCEL_ORDER) {
                            IS_CANCEL_ORDER = false;
                            mRecyclerView.scrollTo(0, mDistanceY);
                        }
                    }

                    @Override
                    public void onError(String error, int code) {
                        // The footer state is left as it was; only the transport error path below
                        // marks it NetWorkError.
                        mDataStatusView.setStatus(DataStatusView.Status.ERROR);
                        if (IS_CANCEL_ORDER) {
                            IS_CANCEL_ORDER = false;
                            mRecyclerView.scrollTo(0, mDistanceY);
                        }
                    }
                });
                // Stops the pull-to-refresh indicator for both parsed outcomes; the transport
                // error path below stops it too.
                mRecyclerView.refreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mDataStatusView.setStatus(DataStatusView.Status.ERROR);
                mRecyclerView.refreshComplete();
                RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.NetWorkError);
                if (IS_CANCEL_ORDER) {
                    IS_CANCEL_ORDER = false;
                    mRecyclerView.scrollTo(0, mDistanceY);
                }
            }
        }, jsObject);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // LastPageSize is held in AtoAUtil rather than in the fragment. Clearing it here keeps the
        // next instance's reload sums from starting from this one's value.
        AtoAUtil.clearByKey("LastPageSize");
    }

    /**
     * 上来加载---瀑布流刷新相关
     */
    private void setRefresh() {
        //瀑布流刷新数据
        mRecyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {
                LogUtils.e(TAG, "onScrolled: scrolled=x=" + distanceX + "=Y=" + distanceY);
                mDistanceY = distanceY;
            }

            @Override
            public void onRefresh() {
                // A pull-down starts the reload sums afresh and reloads from page 1 while keeping
                // the rows on screen.
                AtoAUtil.clearByKey("LastPageSize");
                RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                mRecyclerView.setRefreshProgressStyle(22);
                mRecyclerView.setArrowImageView(R.drawable.progress_circle);
                mPage = 1;
                mIsLoading = false;
                initData();
            }

            @Override
            public void onBottom() {
                // mPage above mTotalPage means every reported page has been loaded; see the
                // example in the reply handler.
                if (mPage > mTotalPage) {
                    mRecyclerView.setNoMore(true);
                    RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.TheEnd);
                } else {
                    RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Loading);
                    mIsLoading = false;
                    initData();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.data_status) {
            // Retry is offered only from ERROR or NO_DATA, so a tap during loading does nothing.
            // mIsLoading is left as it is, so the status view shows during the load when it is
            // true.
            if (mDataStatusView.getCurrentStatus() == DataStatusView.Status.ERROR || mDataStatusView.getCurrentStatus() == DataStatusView.Status.NO_DATA) {
                mDataStatusView.setStatus(DataStatusView.Status.LOADING);
                mPage = 1;
                initData();
            }
        }
    }

    public void setTabPosition(int position) {
        mTabPosition = position;
    }

    /**
     * Loads only while IS_LOADED is false and then sets it, so extra messages do nothing until
     * upDataList clears the flag.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (IS_LOADED) {
            } else {
                IS_LOADED = true;
                initData();
            }

        }
    };

    public void sendMessage() {
        // Posts an empty message; the load runs later on the handler's thread, not inside this
        // call.
        handler.obtainMessage().sendToTarget();
    }

    public void setCurrentTab(int position) {
        mCurrentTab = position;
    }

    public void setBigStatus(String bigStatus) {
        mBigStatus = bigStatus;
    }

    /**
     * 取消订单
     *
     * @param orderCode
     */
    @Override
    public void cancelOrder(String orderCode) {
        // OK sends the cancel request and closes the dialog; the list changes only if that request
        // succeeds.
        new CancelOrOkDialog(getActivity(), getString(R.string.order_detail_cancel_order_)) {
            @Override
            public void ok() {
                cancelOrders(orderCode);
                dismiss();
            }
        }.show();
    }

    /**
     * 确认收货
     *
     * @param orderCode
     */

    @Override
    public void confirmOrder(String orderCode) {
        ConfirmReceiptDialog confirmReceiptDialog = new ConfirmReceiptDialog(getActivity());
        confirmReceiptDialog.show();
        // Confirming sends the receipt request and closes the dialog; the list changes only if
        // that request succeeds.
        confirmReceiptDialog.setOnConfirmListener(new ConfirmReceiptDialog.OnConfirmListener() {
            @Override
            public void confirm() {
                confirmReceipt(orderCode);
                confirmReceiptDialog.dismiss();
            }
        });
    }

    /**
     * Set by upDataList and cleared on any reply to a list request, including both error paths.
     */
    private boolean IS_CANCEL_ORDER = false;

    private void upDataList(String orderCode) {
        // Clearing IS_LOADED lets the queued message run initData again, and IS_CANCEL_ORDER makes
        // that request reload every page seen.
        IS_LOADED = false;
        IS_CANCEL_ORDER = true;
        sendMessage();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getOrderCode().equals(orderCode)) {
                break;
            }
        }
    }

    private void cancelOrders(String orderCode) {
        //检查网络状态
        doChecked();
        JSONObject jsObject = new JSONObject();
        try {
            jsObject.put("token", UserUtil.getUserToken(MApplication.getInstance()));
            jsObject.put("Version", "and" + MApplication.versionCode);
            jsObject.put("OrderCode", orderCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On success the list reloads through upDataList and a toast is shown; a server or
        // transport failure only shows a toast and leaves the list as it was.
        NetContent.postJsonObject("https://api.example/api/Order/OrderCancel", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.e(TAG, "onResponse: ===response=" + response);
                MyUtils.parseFlagJson(response.toString(), new RequestListener() {
                    @Override
                    public void onComplete(String response) {
                        upDataList(orderCode);
                        ToastUtil.showInfo(getActivity(), ToastUtil.Status.REFRESH_SUCCESS, MApplication.getInstance().getString(R.string.order_detail_cancel_order_success));
                    }

                    @Override
                    public void onError(String error, int code) {
                        LogUtils.e(TAG, "onError: ===" + error);
                        ToastUtil.showInfo(getActivity(), ToastUtil.Status.LOG_ERROR, error);
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showInfo(getActivity(), ToastUtil.Status.LOG_ERROR, MApplication.getInstance().getString(R.string.order_detail_cancel_order_error));
            }
        }, jsObject);
    }

    private void confirmReceipt(String orderCode) {
        //检查网络状态
        doChecked();
        JSONObject jsObject = new JSONObject();
        try {
            jsObject.put("token", UserUtil.getUserToken(MApplication.getInstance()));
            jsObject.put("Version", "and" + MApplication.versionCode);
            jsObject.put("OrderCode", orderCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same handling as cancelOrders, but for confirming receipt of the order.
        NetContent.postJsonObject("https://api.example/api/Order/RetailerConfirmReceipt", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                MyUtils.parseFlagJson(response.toString(), new RequestListener() {
                    @Override
                    public void onComplete(String response) {
                        upDataList(orderCode);
                        ToastUtil.showInfo(getActivity(), ToastUtil.Status.REFRESH_SUCCESS, MApplication.getInstance().getString(R.string.confirm_received_goods));
                    }

                    @Override
                    public void onError(String error, int errorCode) {
                        ToastUtil.showInfo(getActivity(), ToastUtil.Status.LOG_ERROR, error);
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showInfo(getActivity(), ToastUtil.Status.LOG_ERROR, MApplication.getInstance().getString(R.string.net_error));
            }
        }, jsObject);
    }

}
