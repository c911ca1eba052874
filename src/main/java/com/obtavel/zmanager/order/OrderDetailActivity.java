/*
 * Shows one order's details, loaded from the server by its order code, and lets the user act on
 * it. onCreate registers the refresh receiver and sets the layout. Each onResume binds the views,
 * reads the extras from the intent and calls requestNet, which parses the reply into
 * OrderDetailBean. setOrderInfo refills the order fields and action buttons on every load, while
 * changeByOrderState rebuilds the express, payment and state-flow sections only while isResume is
 * false. Cancel and confirm-receipt post to the server, and backToList hands results back through
 * setResult and AtoAUtil before the screen closes.
 */
package com.obtavel.zmanager.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obtavel.zmanager.BaseActivity;
import com.obtavel.zmanager.MApplication;
import com.obtavel.zmanager.MainActivity;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.common.Constants;
import com.obtavel.zmanager.net.NetContent;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtavel.zmanager.order.adapter.OrderDetailGoodsListAdapter;
import com.obtavel.zmanager.order.adapter.OrderDetailProofAdapter;
import com.obtavel.zmanager.order.adapter.StateFlowAdapter;
import com.obtavel.zmanager.order.api.CancelOrOkDialog;
import com.obtavel.zmanager.order.api.ConfirmReceiptDialog;
import com.obtavel.zmanager.order.model.OrderDetailBean;
import com.obtavel.zmanager.pay.H5PayActivity;
import com.obtavel.zmanager.pay.PayOfflineActivity;
import com.obtavel.zmanager.personal.api.RequestListener;
import com.obtavel.zmanager.personal.api.UserUtil;
import com.obtavel.zmanager.utils.AtoAUtil;
import com.obtavel.zmanager.utils.CommonUtils;
import com.obtavel.zmanager.utils.FastJSONHelper;
import com.obtavel.zmanager.utils.LogUtils;
import com.obtavel.zmanager.utils.MyUtils;
import com.obtavel.zmanager.utils.NetUtil;
import com.obtavel.zmanager.view.DataStatusView;
import com.obtavel.zmanager.view.ToastUtil;
import com.obtavel.zmanager.view.customView.DividerItemDecoration;
import com.obtavel.zmanager.view.customView.MyExpressInfoLayout;
import com.obtavel.zmanager.view.customView.MyPayInfoLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:
 * 订单详情
 */

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Action name of the refresh broadcast. A broadcast with this action and an "OrderCode" extra
     * makes a live instance switch to that order and reload it. The receiver is registered in
     * onCreate and unregistered in onDestroy.
     */
    public final static String ORDERDETAIL_REFRESH = "OrderDetail_Refresh";
    private static final String TAG = "OrderDetailActivity";
    private RecyclerView mRvShoppingList, mRvOrderStateFlow;
    private TextView mTvTitle, mTvOrderConsigneeName, mTvOrderConsigneePhone, mTvPayRemarks,
            mTvOrderAddress, mTvCancelOrder, mTvBillInfo, mTvPayOrder, mTvPayState,
            mTvOrderTime, mTvOrderMoney, mTvDiscountMoney, mTvFinalMoney, mTvOrderNum,
            mTvUploadProof, mTvOrderRemarks, mTvConfirmGoods, mTvShowStateFlow, mTvApplyRefund;
    private DataStatusView mDataStatusView;
    private ImageView mIvBack;
    private RelativeLayout mRlOrderConsigneeInfo;
    private LinearLayout mLlPayProofParent, mLlAddPayInfo2, mLlBillInfoParent, mLlScrollChild, mLlStateFlowParent,
            mLlPayOfflineInfo, mLlOrderStateFlow, mLlPackUpStateFlow, mLlPayOrCancelOrder, mLlOrderRemarkInfo,
            mLlPayRemarksParent, mLlPayInfo, mLlAddPayInfo;
    private ScrollView mSvScrollParent;
    private GridView mGvPayProof;
    private OrderDetailGoodsListAdapter mOrderDetailGoodsListAdapter;
    /**
     * mOrderCode identifies the order in every request and is passed to the pay, proof and refund
     * screens. mOrderStatusDesc is filled by setOrderInfo and handed back in backToList.
     * mNotification holds the "Notification" extra, or an empty string when it is absent.
     */
    private String mOrderCode, mPayStatusDesc, mDateAdded, mOrderStatusDesc, mNotification;
    /**
     * Read from the "BackList" extra. When true, onResume clears isResume, and backToList also
     * starts MainActivity on tab 3.
     */
    private boolean mBackList;
    private OrderDetailBean mOrderDetailBean;
    private List<OrderDetailBean.DetailsBean> mDetails;
    /**
     * Server flags copied from the order info by setOrderInfo. Each button shows only when its
     * flag is 1 and hides for any other value. All of them stay 0 until the first load succeeds,
     * and backToList copies them into AtoAUtil.
     */
    private int mIfAllowCancel, mIfAllowConfirmGoods, mIfAllowPay, mIfAllowReturnGoods, mIfAllowUploadProof;
    /**
     * False means the next successful load also rebuilds the express, payment and state-flow
     * sections. True means it refreshes only the order info and the goods list.
     */
    private boolean isResume = false;
    /**
     * Counts full section builds. Once it is nonzero, onResume sets isResume. onDestroy resets it
     * to 0.
     */
    private int firstIn = 0;
    /**
     * Set to 100 after a successful confirm receipt. backToList then returns a RefreshPage result
     * and sets it back to 0.
     */
    private int confirmGoods = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the layout exists and unregistered in onDestroy. The two calls must
        // stay paired, because unregisterReceiver throws IllegalArgumentException for a receiver
        // that is not registered.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ORDERDETAIL_REFRESH);
        registerReceiver(myReceiver, filter);
        // Only the layout is set here. The views are looked up in initView, which runs on every
        // resume.
        setContentView(R.layout.order_detail_unpaid);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.e(TAG, "onResume: ===");
        // mBackList clears isResume here, but once firstIn is nonzero the next check sets it back
        // to true. So after the first completed load, every later resume skips changeByOrderState
        // and only refreshes the order info and goods list. The express, payment and state-flow
        // sections stay as the last full build left them.
        if (mBackList) {
            isResume = false;
        }
        if (firstIn != 0) {
            isResume = true;
        }
        // initView must run before initData, because initData uses mRvShoppingList. Together they
        // rebind every view and listener, replace the goods adapter and send a fresh request on
        // each resume.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myReceiver);
        firstIn = 0;
    }

    // 定义一个广播接收对象
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter admits only ORDERDETAIL_REFRESH, so this switch has a single case.
            switch (action) {
                case ORDERDETAIL_REFRESH:
                    // The broadcast switches this screen to the order in its "OrderCode" extra and
                    // reloads it, sections included; the order is kept in the screen's intent, which
                    // every resume reads again. It also leaves a "Jpush_RCode" marker in AtoAUtil.
                    mOrderCode = intent.getStringExtra("OrderCode");
                    // initData reads "OrderCode" from getIntent on every resume. Without this
                    // write-back, the next resume would reload the previous order.
                    getIntent().putExtra("OrderCode", mOrderCode);
                    LogUtils.e(TAG, "onReceive: ===" + mOrderCode);
                    // Clearing isResume makes the load below rebuild the sections even after
                    // firstIn has become nonzero.
                    isResume = false;
                    requestNet();
                    AtoAUtil.putData("Jpush_RCode", "Jpush_RCode");
                    break;
            }
        }
    };

    /**
     * Looks up every view, sets the title and makes this activity the click listener of each
     * clickable view. The lookups must happen before any setter in this class touches a view.
     */
    private void initView() {
        mDataStatusView = (DataStatusView) findViewById(R.id.data_status);
        mRvShoppingList = (RecyclerView) findViewById(R.id.rv_shopping_list);
        mRvOrderStateFlow = (RecyclerView) findViewById(R.id.rv_order_stateFlow);
        mRlOrderConsigneeInfo = (RelativeLayout) findViewById(R.id.rl_order_consignee_info);
        mTvOrderConsigneeName = (TextView) findViewById(R.id.tv_order_consignee_name);
        mTvOrderConsigneePhone = (TextView) findViewById(R.id.tv_order_consignee_phone);
        mTvOrderAddress = (TextView) findViewById(R.id.tv_order_address);
        mGvPayProof = (GridView) findViewById(R.id.gv_pay_proof);
        mTvPayRemarks = (TextView) findViewById(R.id.tv_pay_remarks);
        mTvOrderRemarks = (TextView) findViewById(R.id.tv_order_remarks);
        mTvCancelOrder = (TextView) findViewById(R.id.tv_cancel_order);
        mTvBillInfo = (TextView) findViewById(R.id.tv_bill_info);
        mTvPayOrder = (TextView) findViewById(R.id.tv_pay_order);
        mTvPayState = (TextView) findViewById(R.id.tv_pay_state);
        mTvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        mTvOrderMoney = (TextView) findViewById(R.id.tv_order_money);
        mTvDiscountMoney = (TextView) findViewById(R.id.tv_discount_money);
        mTvFinalMoney = (TextView) findViewById(R.id.tv_final_money);
        mTvOrderNum = (TextView) findViewById(R.id.tv_order_num);
        mTvUploadProof = (TextView) findViewById(R.id.tv_upload_proof);
        mTvConfirmGoods = (TextView) findViewById(R.id.tv_confirm_goods);
        mTvShowStateFlow = (TextView) findViewById(R.id.tv_show_stateFlow);
        mLlPayOrCancelOrder = (LinearLayout) findViewById(R.id.ll_pay_cancel_order);
        mLlOrderRemarkInfo = (LinearLayout) findViewById(R.id.ll_order_remark_info);
        mLlPayInfo = (LinearLayout) findViewById(R.id.ll_pay_info);
        mLlPayProofParent = (LinearLayout) findViewById(R.id.ll_pay_proof_parent);
        mLlBillInfoParent = (LinearLayout) findViewById(R.id.ll_billInfo_parent);
        mLlPayRemarksParent = (LinearLayout) findViewById(R.id.ll_pay_remarks_parent);
        mLlStateFlowParent = (LinearLayout) findViewById(R.id.ll_stateFlow_parent);
        mLlPayOfflineInfo = (LinearLayout) findViewById(R.id.ll_payOffline_info);
        mLlAddPayInfo = (LinearLayout) findViewById(R.id.ll_add_pay_info);
        mLlAddPayInfo2 = (LinearLayout) findViewById(R.id.ll_add_pay_info2);
        mLlOrderStateFlow = (LinearLayout) findViewById(R.id.ll_order_stateFlow);
        mLlPackUpStateFlow = (LinearLayout) findViewById(R.id.ll_pack_up_state_flow);
        mLlScrollChild = (LinearLayout) findViewById(R.id.ll_scroll_child);
        mSvScrollParent = (ScrollView) findViewById(R.id.sv_scroll_parent);
        mTvApplyRefund = (TextView) findViewById(R.id.tv_apply_refund);

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle.setText(R.string.order_detail);

        mIvBack.setOnClickListener(this);
        mDataStatusView.setOnClickListener(this);
        mTvCancelOrder.setOnClickListener(this);
        mTvPayOrder.setOnClickListener(this);
        mTvConfirmGoods.setOnClickListener(this);
        mTvUploadProof.setOnClickListener(this);
        mTvShowStateFlow.setOnClickListener(this);
        mLlPackUpStateFlow.setOnClickListener(this);
        mTvApplyRefund.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The extras are read again on each call, so an order code written back by the receiver
        // takes effect here.
        mOrderCode = this.getIntent().getStringExtra("OrderCode");
        mPayStatusDesc = this.getIntent().getStringExtra("PayStatusDesc");
        mDateAdded = this.getIntent().getStringExtra("DateAdded");
        mBackList = this.getIntent().getBooleanExtra("BackList", false);

        // The starting intent must carry an extras bundle, because getExtras() returns null
        // otherwise. When the extra equals "Notification", setSlidingFinish is applied, and
        // backToList also returns to MainActivity.
        mNotification = this.getIntent().getExtras().getString("Notification", "");
        if (mNotification.equals("Notification")) {
            setSlidingFinish(this);
        }

        // The adapter created below is the one that onComplete fills with mDetails and notifies.
        requestNet();
        mRvShoppingList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mOrderDetailGoodsListAdapter = new OrderDetailGoodsListAdapter(this);
        mRvShoppingList.setHasFixedSize(true);
        {
            // With nested scrolling off, the list moves with the outer ScrollView instead of
            // scrolling on its own.
            mRvShoppingList.setNestedScrollingEnabled(false);
        }
        mRvShoppingList.setAdapter(mOrderDetailGoodsListAdapter);
    }

    /**
     * When there is no network, it only shows a toast and the ERROR status. It returns nothing, so
     * every caller still goes on to build and send its request.
     */
    private void doChecked() {
        if (!NetUtil.isNetworkAvailable(this)) {
            ToastUtil.showInfo(this, ToastUtil.Status.NET, getString(R.string.net_error));
            mDataStatusView.setStatus(DataStatusView.Status.ERROR);
        }
    }

    /**
     * Posts the token, the version and mOrderCode. On success, MyUtils.parseFlagJson calls
     * onComplete with the reply, and on a failed reply it calls onError. Volley transport failures
     * go to onErrorResponse instead.
     */
    private void requestNet() {
        doChecked();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", UserUtil.getUserToken(this));
            // The version is sent as "and" followed by the version code, so a versionCode of 12
            // gives "and12".
            jsonObject.put("Version", "and" + MApplication.versionCode);
            jsonObject.put("OrderCode", mOrderCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetContent.postJsonObject("https://api.shop.example/api/Order/GetOrderDetails", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                MyUtils.parseFlagJson(response.toString(), new RequestListener() {
                    @Override
                    public void onComplete(final String response) {
                        LogUtils.e(TAG, "onComplete: ======response=" + response);
                        // The data part of the reply becomes the bean. If deserialization yields
                        // null, mDetails keeps its earlier value, and the list check below uses
                        // that value.
                        mOrderDetailBean = FastJSONHelper.deserialize(MyUtils.getJsonObjData(response.toString()).
                                toString(), OrderDetailBean.class);

                        if (mOrderDetailBean != null) {
                            mDetails = mOrderDetailBean.getDetails();
                            // The order info and section updates are posted with runOnUiThread.
                            // The goods list code below runs directly in this callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setOrderInfo(mOrderDetailBean.getOrderInfo());
                                    // Detail sections are built only while isResume is false,
                                    // which means the first load after creation or a load for
                                    // the refresh broadcast's order.
                                    if (!isResume) {
                                        changeByOrderState(mOrderDetailBean);
                                        // Counting here makes every later onResume take the
                                        // refresh-only path.
                                        firstIn++;
                                    }
                                }
                            });
                        }

                        // A missing or empty goods list switches the status view to NO_DATA.
                        // Otherwise the list is shown and the status view hidden.
                        if (mDetails == null || mDetails.size() == 0) {
                            if (!mDataStatusView.isShown()) {
                                mDataStatusView.setVisibility(View.VISIBLE);
                            }
                            mDataStatusView.setStatus(DataStatusView.Status.NO_DATA);
                        } else {
                            mOrderDetailGoodsListAdapter.setListData(mDetails);
                            mOrderDetailGoodsListAdapter.notifyDataSetChanged();
                            mDataStatusView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(String error, int status) {
                        // Before any bean has loaded, the ERROR status view is shown, and tapping
                        // it calls initData to retry. After a load, the shown content stays and
                        // only a toast reports the error.
                        if (mOrderDetailBean == null) {
                            mDataStatusView.setStatus(DataStatusView.Status.ERROR);
                        } else {
                            ToastUtil.showInfo(OrderDetailActivity.this, ToastUtil.Status.LOG_ERROR, error);
                        }
                    }
                });
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Uses the same rule as onError: show the status page only if nothing has loaded
                // yet, otherwise show a toast.
                if (mOrderDetailBean == null) {
                    mDataStatusView.setStatus(DataStatusView.Status.ERROR);

                } else {
                    ToastUtil.showInfo(OrderDetailActivity.this, ToastUtil.Status.LOG_ERROR, getString(R.string.net_error));
                }
            }
        }, jsonObject);
    }

    /**
     * This builds the express, payment and state-flow sections from the loaded bean. It runs only
     * on the first load and after the refresh broadcast, as controlled by isResume. The views that
     * an earlier build added are removed first; the layout's own children stay.
     */
    private void changeByOrderState(OrderDetailBean orderDetailBean) {
        mLlStateFlowParent.removeAllViews();
        mLlAddPayInfo.removeAllViews();
        mLlAddPayInfo2.removeAllViews();
        // Everything after mLlPayOfflineInfo is removed. For example, with mLlPayOfflineInfo at
        // index 2 of 5 children, proofViews is 3 and the views at indexes 3 and 4 go. If the view
        // is not a child, indexOfChild gives -1, so every child is removed.
        int proofViews = mLlPayProofParent.indexOfChild(mLlPayOfflineInfo) + 1;
        mLlPayProofParent.removeViews(proofViews, mLlPayProofParent.getChildCount() - proofViews);
        // Same rule for mLlPayInfo: the dividers that drawLine appended after mLlPayRemarksParent
        // are dropped before a rebuild.
        int payViews = mLlPayInfo.indexOfChild(mLlPayRemarksParent) + 1;
        mLlPayInfo.removeViews(payViews, mLlPayInfo.getChildCount() - payViews);
        // The express and pay info come from the field, and the state flow from the argument. The
        // only caller passes the field, so all three come from one bean.
        setExpressInfo(mOrderDetailBean.getExpressInfo());
        setPayInfo(mOrderDetailBean.getPayInfo());
        setStateFlow(orderDetailBean.getStateFlow());
    }

    /**
     * 设置流转信息
     *
     * @param stateFlow
     */
    private void setStateFlow(List<OrderDetailBean.StateFlowBean> stateFlow) {
        // A null or empty list hides the state-flow block. Otherwise a fresh adapter replaces the
        // old one on each rebuild.
        if (stateFlow != null && stateFlow.size() > 0) {
            mLlOrderStateFlow.setVisibility(View.VISIBLE);
            mRvOrderStateFlow.setLayoutManager(new LinearLayoutManager(OrderDetailActivity.this, LinearLayoutManager.VERTICAL, false));
            mRvOrderStateFlow.setHasFixedSize(true);
            {
                mRvOrderStateFlow.setNestedScrollingEnabled(false);
                // The divider is added only once, since a rebuild would otherwise stack another
                // decoration each time.
                if (mRvOrderStateFlow.getItemDecorationCount() == 0) {
                    mRvOrderStateFlow.addItemDecoration(new DividerItemDecoration(this));
                }
            }
            StateFlowAdapter stateFlowAdapter = new StateFlowAdapter(OrderDetailActivity.this, stateFlow);
            mRvOrderStateFlow.setAdapter(stateFlowAdapter);
        } else {
            mLlOrderStateFlow.setVisibility(View.GONE);
        }
    }

    /**
     * 设置快递信息
     *
     * @param expressInfoBean
     */
    private void setExpressInfo(List<OrderDetailBean.ExpressInfoBean> expressInfoBean) {
        // Each entry becomes one MyExpressInfoLayout, and only the first one gets VISIBLE through
        // setExpressInfoVisiable. For example, 3 entries give 3 layouts and 2 dividers, because
        // none follows the last entry.
        if (expressInfoBean != null && expressInfoBean.size() > 0) {
            mLlStateFlowParent.setVisibility(View.VISIBLE);
            for (int i = 0; i < expressInfoBean.size(); i++) {
                OrderDetailBean.ExpressInfoBean expressInfo = expressInfoBean.get(i);
                MyExpressInfoLayout myExpressInfoLayout = new MyExpressInfoLayout(this);
                if (i == 0) {
                    myExpressInfoLayout.setExpressInfoVisiable(View.VISIBLE);
                } else {
                    myExpressInfoLayout.setExpressInfoVisiable(View.GONE);
                }
                myExpressInfoLayout.setFirstValue(expressInfo.getExpressDate());
                myExpressInfoLayout.setSecondValue(expressInfo.getExpressNum());
                myExpressInfoLayout.setThirdValue(expressInfo.getExpressName());
                mLlStateFlowParent.addView(myExpressInfoLayout);
                // The divider is one pixel high, full width, with 10dp right and top margins. It
                // goes between entries only.
                if (i != expressInfoBean.size() - 1) {
                    ImageView imageView = new ImageView(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            1);
                    params.rightMargin = CommonUtils.dip2px(this, 10);
                    params.topMargin = CommonUtils.dip2px(this, 10);
                    imageView.setBackgroundColor(getResources().getColor(R.color.image_border));
                    imageView.setLayoutParams(params);
                    mLlStateFlowParent.addView(imageView);
                }
            }
        } else {
            mLlStateFlowParent.setVisibility(View.GONE);
        }
    }

    /**
     * 设置支付信息
     *
     * @param payInfoBean
     */
    private void setPayInfo(List<OrderDetailBean.PayInfoBean> payInfoBean) {
        // The proof block starts hidden and shows only for a type-1 entry with proof. With several
        // type-1 entries, the last one decides its visibility, and the grid keeps the last
        // non-empty proof list.
        mLlPayProofParent.setVisibility(View.GONE);
        if (payInfoBean != null && payInfoBean.size() > 0) {
            mLlPayInfo.setVisibility(View.VISIBLE);
            for (int i = 0; i < payInfoBean.size(); i++) {
                OrderDetailBean.PayInfoBean payInfo = payInfoBean.get(i);
                // PayType must be an integer string, because Integer.parseInt throws
                // NumberFormatException otherwise. Type 1 entries go into mLlAddPayInfo with the
                // proof grid, and every other type goes into mLlAddPayInfo2.
                int payType = Integer.parseInt(payInfo.getPayType());
                if (payType == 1) {
                    String proof = payInfo.getProof();
                    // Proof is a comma-separated list, and each item becomes one cell of the proof
                    // grid. It is split only when non-empty; an entry with no proof uploaded has none.
                    if (!TextUtils.isEmpty(proof)) {
                        // For example, "a.jpg,b.jpg" gives two grid cells.
                        String[] split = proof.split(",");
                        mLlPayProofParent.setVisibility(View.VISIBLE);
                        mLlPayOfflineInfo.setVisibility(View.VISIBLE);
                        mGvPayProof.setVisibility(View.VISIBLE);
                        OrderDetailProofAdapter orderDetailProofAdapter = new OrderDetailProofAdapter(split, OrderDetailActivity.this);
                        mGvPayProof.setAdapter(orderDetailProofAdapter);

                        ImageView imageView = new ImageView(this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                1);
                        params.rightMargin = CommonUtils.dip2px(this, 10);
                        params.topMargin = CommonUtils.dip2px(this, 10);

                        imageView.setBackgroundColor(getResources().getColor(R.color.image_border));
                        imageView.setLayoutParams(params);
                        // This divider sits after mLlPayOfflineInfo, where changeByOrderState
                        // looks for the added views to remove on the next build.
                        mLlPayProofParent.addView(imageView);
                    } else {
                        mLlPayProofParent.setVisibility(View.GONE);
                    }

                    MyPayInfoLayout myPayInfoLayout = new MyPayInfoLayout(this);
                    myPayInfoLayout.setFirstValue(payInfo.getPayTime());
                    myPayInfoLayout.setSecondValue(payInfo.getPayTypeDesc());
                    myPayInfoLayout.setThirdValue(payInfo.getAmount());
                    mLlAddPayInfo.addView(myPayInfoLayout);
                    // Only a type-1 entry without proof gets a divider under its pay row, so the
                    // row is separated from what follows.
                    if (TextUtils.isEmpty(proof)) {
                        ImageView imageView = new ImageView(this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                1);
                        params.rightMargin = CommonUtils.dip2px(this, 10);
                        params.topMargin = CommonUtils.dip2px(this, 10);
                        imageView.setBackgroundColor(getResources().getColor(R.color.image_border));
                        imageView.setLayoutParams(params);
                        mLlAddPayInfo.addView(imageView);
                    }
                }
                if (payType != 1) {
                    mLlPayInfo.setVisibility(View.VISIBLE);
                    mLlAddPayInfo2.setVisibility(View.VISIBLE);
                    MyPayInfoLayout myPayInfoLayout = new MyPayInfoLayout(this);
                    myPayInfoLayout.setFirstValue(payInfo.getPayTime());
                    myPayInfoLayout.setSecondValue(payInfo.getPayTypeDesc());
                    myPayInfoLayout.setThirdValue(payInfo.getAmount());
                    mLlAddPayInfo2.addView(myPayInfoLayout);
                    // The position is checked against the whole list, not only the non-type-1
                    // entries. For example, in [type 2, type 1] the type-2 entry at index 0 still
                    // gets a line.
                    if (i != payInfoBean.size() - 1) {
                        drawLine();
                    }
                }
            }
        } else {
            mLlPayInfo.setVisibility(View.GONE);
        }
    }

    /**
     * 画线
     */
    private void drawLine() {
        // Appends a one-pixel full-width line with 10dp right and top margins to the end of
        // mLlPayInfo. changeByOrderState removes these lines on the next build.
        ImageView imageView2 = new ImageView(this);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                1);
        params2.rightMargin = CommonUtils.dip2px(this, 10);
        params2.topMargin = CommonUtils.dip2px(this, 10);
        imageView2.setBackgroundColor(getResources().getColor(R.color.image_border));
        imageView2.setLayoutParams(params2);
        mLlPayInfo.addView(imageView2);
    }

    /**
     * 设置订单信息
     *
     * @param orderInfoBean
     */
    private void setOrderInfo(OrderDetailBean.OrderInfoBean orderInfoBean) {
        // Runs on every successful load, unlike the section builders. A null order info only shows
        // the network-error toast and leaves the old values on screen.
        if (orderInfoBean != null) {
            mOrderStatusDesc = orderInfoBean.getOrderStatusDesc();
            mIfAllowCancel = orderInfoBean.getIfAllowCancel();
            mIfAllowConfirmGoods = orderInfoBean.getIfAllowConfirmGoods();
            mIfAllowPay = orderInfoBean.getIfAllowPay();
            mIfAllowReturnGoods = orderInfoBean.getIfAllowReturnGoods();
            mIfAllowUploadProof = orderInfoBean.getIfAllowUploadProof();

            if (mIfAllowCancel == 1) {
                mTvCancelOrder.setVisibility(View.VISIBLE);
                mLlPayOrCancelOrder.setVisibility(View.VISIBLE);
            } else {
                mTvCancelOrder.setVisibility(View.GONE);
                mLlPayOrCancelOrder.setVisibility(View.GONE);
            }
            if (mIfAllowConfirmGoods == 1) {
                mTvConfirmGoods.setVisibility(View.VISIBLE);
            } else {
                mTvConfirmGoods.setVisibility(View.GONE);
            }
            // The pay check runs after the cancel check and sets the shared bar
            // mLlPayOrCancelOrder too: the bar shows while either button does. For example,
            // IfAllowCancel 1 with IfAllowPay 0 shows the bar with the cancel button alone.
            if (mIfAllowPay == 1) {
                mTvPayOrder.setVisibility(View.VISIBLE);
                mLlPayOrCancelOrder.setVisibility(View.VISIBLE);
            } else {
                mTvPayOrder.setVisibility(View.GONE);
                // Without the pay button, the shared bar follows the cancel flag alone, so a
                // cancel button stays reachable.
                mLlPayOrCancelOrder.setVisibility(mIfAllowCancel == 1 ? View.VISIBLE : View.GONE);
            }
            if (mIfAllowReturnGoods == 1) {
                mTvApplyRefund.setVisibility(View.VISIBLE);
            } else {
                mTvApplyRefund.setVisibility(View.GONE);
            }
            if (mIfAllowUploadProof == 1) {
                mTvUploadProof.setVisibility(View.VISIBLE);
            } else {
                mTvUploadProof.setVisibility(View.GONE);
            }
            mTvPayState.setText(orderInfoBean.getOrderStatusDesc());
            mTvOrderNum.setText(orderInfoBean.getOrderCode());
            mTvOrderTime.setText(orderInfoBean.getDateAdded());
            mTvFinalMoney.setText(orderInfoBean.getFinalMoney());
            mTvDiscountMoney.setText(orderInfoBean.getDiscount());
            // The order total is the final amount plus the discount. For example, "90.00" and
            // "10.00" give 100.0, which getStringOutE formats. Both strings must parse as numbers,
            // since Double.valueOf throws otherwise.
            Double finalMoney = Double.valueOf(orderInfoBean.getFinalMoney());
            Double discountMoney = Double.valueOf(orderInfoBean.getDiscount());
            Double totalMoney = finalMoney + discountMoney;
            mTvOrderMoney.setText(CommonUtils.getStringOutE(totalMoney));

            String message = orderInfoBean.getMessage();
            if (!TextUtils.isEmpty(message)) {
                mLlOrderRemarkInfo.setVisibility(View.VISIBLE);
                mTvOrderRemarks.setText(message);
            } else {
                mLlOrderRemarkInfo.setVisibility(View.GONE);
            }

            mTvOrderConsigneeName.setText(getString(R.string.personal_receiver) + orderInfoBean.getReceiver());
            mTvOrderConsigneePhone.setText(getString(R.string.phone) + orderInfoBean.getPhone());
            mTvOrderAddress.setText(getString(R.string.goods_address) + orderInfoBean.getAddress());

            // Receipt types 0, 1 and 2 each choose a bill text. Any other integer leaves the
            // earlier text in place, and a non-integer string makes parseInt throw.
            int receiptType = Integer.parseInt(orderInfoBean.getReceiptType());
            if (receiptType == 0) {
                mTvBillInfo.setText(getString(R.string.order_detail_bill_no_need));
            } else if (receiptType == 1) {
                mTvBillInfo.setText(getString(R.string.order_detail_bill_value));
            } else if (receiptType == 2) {
                mTvBillInfo.setText(getString(R.string.order_detail_bill_normal));
            }
            // The remark TextView gets its own visibility here. The block around it,
            // mLlOrderRemarkInfo, was already set above from the same message.
            if (TextUtils.isEmpty(orderInfoBean.getMessage())) {
                mTvOrderRemarks.setVisibility(View.GONE);
            } else {
                mTvOrderRemarks.setVisibility(View.VISIBLE);
                mTvOrderRemarks.setText(orderInfoBean.getMessage());
            }
        } else {
            ToastUtil.showInfo(this, ToastUtil.Status.LOG_ERROR, getString(R.string.net_error));
        }
    }

    /**
     * 取消订单支付
     */
    private void cancelOrderPay() {
        // cancelOrder runs only when the user confirms with ok() in the dialog.
        new CancelOrOkDialog(this, getString(R.string.order_detail_cancel_order_)) {
            @Override
            public void ok() {
                cancelOrder();
            }
        }.show();
    }

    /**
     * 确认收货
     */
    private void confirmReceipt() {
        // Posts the same request body as requestNet. On success it shows a toast, reloads, marks
        // confirmGoods and hides the confirm button.
        doChecked();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", UserUtil.getUserToken(OrderDetailActivity.this));
            jsonObject.put("Version", "and" + MApplication.versionCode);
            jsonObject.put("OrderCode", mOrderCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetContent.postJsonObject("https://api.shop.example/api/Order/RetailerConfirmReceipt", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                MyUtils.parseFlagJson(response.toString(), new RequestListener() {
                    @Override
                    public void onComplete(String response) {
                        ToastUtil.showInfo(OrderDetailActivity.this, ToastUtil.Status.REFRESH_SUCCESS,
                                getString(R.string.confirm_received_goods));
                        // firstIn is nonzero by now, so this reload refreshes only the order info
                        // and the goods list, and the express, pay and state-flow sections stay as
                        // they were.
                        onResume();
                        confirmGoods = 100;
                        // The button is hidden at once. The reload's setOrderInfo shows or hides
                        // it again from the server flag when the reply arrives.
                        mTvConfirmGoods.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(String error, int status) {
                        ToastUtil.showInfo(OrderDetailActivity.this, ToastUtil.Status.LOG_ERROR, error);
                    }
                });
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showInfo(OrderDetailActivity.this, ToastUtil.Status.LOG_ERROR, getString(R.string.net_error));

            }
        }, jsonObject);
    }

    /**
     * On success it returns ALLADAPTER_RESULT with RefreshPage true and closes the screen. The
     * result must be set before finish() so the caller receives it. Both failure paths show a
     * fixed cancel-failed message, not the server's text.
     */
    private void cancelOrder() {
        doChecked();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", UserUtil.getUserToken(OrderDetailActivity.this));
            jsonObject.put("Version", "and" + MApplication.versionCode);
            jsonObject.put("OrderCode", mOrderCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetContent.postJsonObject("https://api.shop.example/api/Order/OrderCancel", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.e(TAG, "onResponse: ===response=" + response);
                MyUtils.parseFlagJson(response.toString(), new RequestListener() {
                    @Override
                    public void onComplete(String response) {
                        Intent intent = new Intent();
                        intent.putExtra("RefreshPage", true);
                        OrderDetailActivity.this.setResult(Constants.ALLADAPTER_RESULT, intent);

                        ToastUtil.showInfo(OrderDetailActivity.this, ToastUtil.Status.REFRESH_SUCCESS,
                                getString(R.string.order_detail_cancel_order_success));
                        finish();
                    }

                    @Override
                    public void onError(String error, int status) {
                        LogUtils.e(TAG, "onError: ===" + error);
                        ToastUtil.showInfo(OrderDetailActivity.this, ToastUtil.Status.LOG_ERROR,
                                getString(R.string.order_detail_cancel_order_error));
                    }
                });
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showInfo(OrderDetailActivity.this, ToastUtil.Status.LOG_ERROR,
                        getString(R.string.order_detail_cancel_order_error));
            }
        }, jsonObject);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // backToList runs before finish so that the result and the AtoAUtil values are in
                // place when the screen closes.
                backToList();
                finish();
                break;
            case R.id.data_status:
                // Tapping the status view retries by reading the intent again and sending a new
                // request.
                initData();
                break;
            case R.id.tv_cancel_order:
                cancelOrderPay();
                break;
            case R.id.tv_upload_proof:
                Intent intent = new Intent(OrderDetailActivity.this, PayOfflineActivity.class);
                intent.putExtra("OrderCode", mOrderCode);
                startActivity(intent);
                break;
            case R.id.tv_pay_order:
                Intent payIntent = new Intent(OrderDetailActivity.this, H5PayActivity.class);
                payIntent.putExtra("OrderCode", mOrderCode);
                startActivity(payIntent);
                break;
            case R.id.tv_confirm_goods:
                final ConfirmReceiptDialog confirmReceiptDialog = new ConfirmReceiptDialog(this);
                confirmReceiptDialog.show();
                confirmReceiptDialog.setOnConfirmListener(new ConfirmReceiptDialog.OnConfirmListener() {
                    @Override
                    public void confirm() {
                        confirmReceipt();
                        confirmReceiptDialog.dismiss();
                    }
                });
                break;
            case R.id.tv_show_stateFlow:
                mRvOrderStateFlow.setVisibility(View.VISIBLE);
                mLlPackUpStateFlow.setVisibility(View.VISIBLE);
                mTvShowStateFlow.setVisibility(View.GONE);
                // The scroll is posted so it runs after the newly visible state-flow list has been
                // laid out, which lets FOCUS_DOWN reach the real bottom.
                mSvScrollParent.post(new Runnable() {
                    public void run() {
                        mSvScrollParent.fullScroll(View.FOCUS_DOWN);
                    }
                });
                break;
            case R.id.ll_pack_up_state_flow:
                // Collapsing only hides the list and the pack-up bar. The adapter and its items
                // stay for the next expand.
                mRvOrderStateFlow.setVisibility(View.GONE);
                mLlPackUpStateFlow.setVisibility(View.GONE);
                mTvShowStateFlow.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_apply_refund:
                Intent refundIntent = new Intent(OrderDetailActivity.this, ApplyRefundActivity.class);
                refundIntent.putExtra("OrderCode", mOrderCode);
                startActivity(refundIntent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is not consumed here. backToList prepares the result, then the superclass
        // handles the key as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 监控/拦截/屏蔽返回键
            backToList();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared by the back icon and the back key. It must run before the activity finishes, because
     * it sets the result and the values the previous screen reads.
     */
    private void backToList() {
        if (confirmGoods == 100) {
            Intent intent = new Intent();
            intent.putExtra("RefreshPage", true);
            setResult(Constants.ALLADAPTER_RESULT, intent);
            confirmGoods = 0;
        }

        // 返回到首页
        if (mBackList || mNotification.equals("Notification")) {
            Intent backIntent = new Intent(OrderDetailActivity.this, MainActivity.class);
            backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            backIntent.putExtra("SelectTab", 3);
            startActivity(backIntent);
        }

        // These are the latest values seen by setOrderInfo. Before any successful load, the flags
        // are 0 and mOrderStatusDesc is null.
        AtoAUtil.putData("OrderStatusDesc", mOrderStatusDesc);
        AtoAUtil.putData("OrderCode", mOrderCode);
        AtoAUtil.putData("ifAllowCancel", mIfAllowCancel);
        AtoAUtil.putData("ifAllowConfirmGoods", mIfAllowConfirmGoods);
        AtoAUtil.putData("ifAllowPay", mIfAllowPay);
        AtoAUtil.putData("ifAllowReturnGoods", mIfAllowReturnGoods);
        AtoAUtil.putData("ifAllowUploadProof", mIfAllowUploadProof);
    }
}
