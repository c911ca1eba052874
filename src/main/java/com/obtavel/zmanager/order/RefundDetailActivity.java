/*
 * Shows one return request, fetched by the RCode extra, and lets the user cancel it while it is
 * still being applied. onCreate registers a receiver for REFUNDDETAIL_REFRESH and builds the
 * views, then requestDetail posts mRCode. upDataUi fills the screen and saves mOrderCode and
 * mStatus, which the cancel request and backList reuse. confirmCancel runs after confirmation in
 * CancelOrOkDialog, sends mOrderCode and reloads on success. On leaving by the back arrow or back
 * key, backList writes values to AtoAUtil for other screens and may open MainActivity.
 */
package com.obtavel.zmanager.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavel.zmanager.BaseActivity;
import com.obtavel.zmanager.MApplication;
import com.obtavel.zmanager.MainActivity;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.net.NetContent;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtavel.zmanager.order.adapter.RefundDetailAdapter;
import com.obtavel.zmanager.order.api.CancelOrOkDialog;
import com.obtavel.zmanager.order.model.RefundDetailBean;
import com.obtavel.zmanager.personal.api.RequestListener;
import com.obtavel.zmanager.personal.api.UserUtil;
import com.obtavel.zmanager.utils.AtoAUtil;
import com.obtavel.zmanager.utils.FastJSONHelper;
import com.obtavel.zmanager.utils.LogUtils;
import com.obtavel.zmanager.utils.MyUtils;
import com.obtavel.zmanager.utils.NetUtil;
import com.obtavel.zmanager.view.DataStatusView;
import com.obtavel.zmanager.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function:退货详情
 */

public class RefundDetailActivity extends BaseActivity implements View
        .OnClickListener {
    private static final String TAG = "RefundDetailActivity";
    private ImageView mIvBack;
    private TextView mTvTitle;
    private DataStatusView mDataStatus;
    private RecyclerView mRvRefundDetailList;
    private TextView mTvRefundNum;
    private TextView mTvOrderNum;
    private TextView mTvOrderMoney;
    private TextView mTvOrderCount;
    private TextView mTvCancel;
    private RefundDetailAdapter mRefundDetailAdapter;
    private List<RefundDetailBean.DetailsBean> mList;
    /**
     * Return code sent with every detail request; stays empty when the intent carries no RCode.
     */
    private String mRCode = "";
    private TextView mTvRefundState;
    private TextView mTvCheckState;
    private TextView mTvApplyRemark;
    private TextView mTvApplyTime;
    /**
     * Order code sent by confirmCancel; set by each loaded detail and by a refresh broadcast.
     */
    private String mOrderCode;
    /**
     * Last status from the server, or -1 after a successful cancel; backList stores it.
     */
    private int mStatus;
    /**
     * Action that makes this screen reload its details while the receiver is registered.
     */
    public static final String REFUNDDETAIL_REFRESH = "Refund_Detail_Refresh";
    /**
     * Becomes true after a successful cancel and is never reset in this class; it makes backList
     * publish Status and OrderCode.
     */
    private boolean isCancel = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(REFUNDDETAIL_REFRESH);
        // onReceive runs on the main thread, so a broadcast is handled only after onCreate has
        // built the views.
        registerReceiver(myReceiver, intentFilter);
        setContentView(R.layout.order_refund_detail);
        initView();
        initData();

    }

    /**
     * 广播接收
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case REFUNDDETAIL_REFRESH:  // 订单号
                    // The reload still queries by mRCode; the broadcast's OrderCode only fills
                    // mOrderCode until the response overwrites it in upDataUi.
                    mOrderCode = intent.getStringExtra("OrderCode");
                    LogUtils.e(TAG, "onReceive: ===" + mOrderCode);
                    requestDetail();
                    break;
            }
        }
    };

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvRefundState = (TextView) findViewById(R.id.tv_refund_state);
        mTvCheckState = (TextView) findViewById(R.id.tv_check_state);
        mTvRefundNum = (TextView) findViewById(R.id.tv_refund_num);
        mTvOrderNum = (TextView) findViewById(R.id.tv_order_num);
        mTvApplyTime = (TextView) findViewById(R.id.tv_apply_time);
        mTvApplyRemark = (TextView) findViewById(R.id.tv_apply_remark);
        mRvRefundDetailList = (RecyclerView) findViewById(R.id
                .rv_refund_detail_list);
        mTvOrderMoney = (TextView) findViewById(R.id.tv_order_money);
        mTvOrderCount = (TextView) findViewById(R.id.tv_order_count);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mDataStatus = (DataStatusView) findViewById(R.id.data_status);
        mTvTitle.setText(R.string.refund_detail);
        mIvBack.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mDataStatus.setOnClickListener(this);
        mRvRefundDetailList.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        mRefundDetailAdapter = new RefundDetailAdapter(this);
        mRvRefundDetailList.setAdapter(mRefundDetailAdapter);
        // The adapter receives this list only once details arrive.
        mList = new ArrayList<>();
    }

    private void doChecked() {
        if (!NetUtil.isNetworkAvailable(this)) {
            ToastUtil.showInfo(this, ToastUtil.Status.NET, getString(R.string
                    .net_error));
            mDataStatus.setStatus(DataStatusView.Status.ERROR);
        }
    }

    private void initData() {
        // Without extras mRCode keeps its current value, which is empty on first start; a missing
        // RCode key also yields the empty default.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            mRCode = bundle.getString("RCode", "");
        }
        requestDetail();
    }

    private void requestDetail() {
        // The request is sent even when doChecked has just shown the offline error.
        doChecked();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", UserUtil.getUserToken(this));
            jsonObject.put("Version", "and" + MApplication.versionCode);
            jsonObject.put("RCode", mRCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetContent.postJsonObject("https://api.shop.example/api/Order/GetRetailerROrderInfoByRCode", new
                Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtils.e(TAG, "onResponse: ===response=" + response);
                        MyUtils.parseFlagJson(response.toString(), new
                                RequestListener() {
                                    @Override
                                    public void onComplete(String response) {
                                        RefundDetailBean refundDetailBean =
                                                FastJSONHelper.deserialize
                                                        (MyUtils.getJsonObjData
                                                                (response).toString(),
                                                                RefundDetailBean
                                                                        .class);
                                        // A null bean shows NO_DATA, first making sure the status
                                        // view is visible.
                                        if (null == refundDetailBean) {
                                            if (!mDataStatus.isShown()){
                                                mDataStatus.setVisibility(View.VISIBLE);
                                            }
                                            mDataStatus.setStatus(DataStatusView.Status
                                                    .NO_DATA);
                                        } else {
                                            // The screen is filled before the status view is
                                            // hidden.
                                            upDataUi(refundDetailBean);
                                            mDataStatus.setVisibility(View
                                                    .GONE);
                                        }
                                    }

                                    @Override
                                    public void onError(String exception, int
                                            errorCode) {
                                        // ERROR lets a tap on the status view retry the load.
                                        mDataStatus.setStatus(DataStatusView.Status.ERROR);
                                        ToastUtil.showInfo
                                                (RefundDetailActivity.this,
                                                        ToastUtil
                                                                .Status
                                                                .LOG_ERROR,
                                                        exception);
                                    }
                                });

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A transport failure sets NO_DATA rather than ERROR; onClick retries from
                        // either.
                        mDataStatus.setStatus(DataStatusView.Status.NO_DATA);
                    }
                }, jsonObject
        );
    }

    /**
     * 更新UI
     *
     * @param refundDetailBean
     */
    private void upDataUi(RefundDetailBean refundDetailBean) {
        String dateAdded = refundDetailBean.getDateAdded();
        // The order code from the response is what confirmCancel sends.
        mOrderCode = refundDetailBean.getOrderCode();
        String message = refundDetailBean.getMessage();
        String resultDesc = refundDetailBean.getResultDesc();
        String returnCount = refundDetailBean.getReturnCount();
        String returnTotal = refundDetailBean.getReturnTotal();
        // Only status 1 shows the cancel button; a value outside the four cases leaves the state
        // text and the button as they were.
        mStatus = refundDetailBean.getStatus();
        // -1:已取消 1:申请中 2:已完成 3:已拒绝
        switch (mStatus) {
            case -1:
                mTvRefundState.setText(getString(R.string.order_list_canceled));
                mTvCancel.setVisibility(View.GONE);
                break;
            case 1:
                mTvRefundState.setText(getString(R.string.apply_refund_applying));
                mTvCancel.setVisibility(View.VISIBLE);
                break;
            case 2:
                mTvRefundState.setText(getString(R.string.apply_refund_done));
                mTvCancel.setVisibility(View.GONE);
                break;
            case 3:
                mTvRefundState.setText(getString(R.string.apply_refund_refuse));
                mTvCancel.setVisibility(View.GONE);
                break;
        }
        mTvApplyTime.setText(dateAdded);
        mTvCheckState.setText(resultDesc);
        // The refund number shows mRCode, the code that was queried, not a field of the response.
        mTvRefundNum.setText(mRCode);
        mTvOrderNum.setText(mOrderCode);
        mTvApplyRemark.setText(message);
        mTvOrderCount.setText(returnCount);
        mTvOrderMoney.setText(returnTotal);
        List<RefundDetailBean.DetailsBean> detailsBeanList = refundDetailBean
                .getDetails();
        // A null or empty detail list leaves the previous rows on screen.
        if (null != detailsBeanList && detailsBeanList.size() > 0) {
            mList.clear();
            mList.addAll(detailsBeanList);
            mRefundDetailAdapter.setList(mList);
            mRefundDetailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // ok() starts the cancel request and then dismisses the dialog, so nothing is sent
                // until the user confirms.
                new CancelOrOkDialog(this, "确认取消退货?") {
                    @Override
                    public void ok() {
                        confirmCancel();
                        dismiss();
                    }
                }.show();
                break;
            case R.id.iv_back:
                // backList runs before finish, so its stored values and any MainActivity start
                // happen while this screen is still open.
                backList();
                finish();
                break;
            case R.id.data_status:
                // Retry only from ERROR or NO_DATA; it calls requestDetail directly, so the intent
                // is not read again.
                if (mDataStatus.getCurrentStatus() == DataStatusView.Status
                        .ERROR || mDataStatus.getCurrentStatus() ==
                        DataStatusView.Status.NO_DATA) {
                    mDataStatus.setStatus(DataStatusView.Status.LOADING);
                    requestDetail();
                }
                break;
        }
    }

    /**
     * 确认取消退货
     */
    private void confirmCancel() {
        doChecked();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", UserUtil.getUserToken(this));
            jsonObject.put("Version", "and" + MApplication.versionCode);
            // Uses the order code of the latest response or refresh broadcast; before either
            // arrives it is null.
            jsonObject.put("OrderCode", mOrderCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetContent.postJsonObject("https://api.shop.example/api/Order/CancelReturnGoods", new
                Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtils.e(TAG, "onResponse: ===response=" + response);
                        MyUtils.parseFlagJson(response.toString(), new
                                RequestListener() {
                                    @Override
                                    public void onComplete(String response) {
                                        ToastUtil.showInfo
                                                (RefundDetailActivity.this,
                                                        ToastUtil.Status
                                                                .REFRESH_SUCCESS,
                                                        getString(R.string
                                                                .apply_refund_success));
                                        // The return is cancelled now, so backList publishes
                                        // that even before the reload below has returned; the
                                        // reload then refreshes the details and the cancel button.
                                        mStatus = -1;
                                        initData();
                                        // Once set, isCancel stays true, so every later backList
                                        // stores Status and OrderCode.
                                        isCancel = true;
                                    }

                                    @Override
                                    public void onError(String exception, int
                                            errorCode) {
                                        // A flagged failure only shows the server's message;
                                        // status and flags stay as they were.
                                        ToastUtil.showInfo
                                                (RefundDetailActivity.this,
                                                        ToastUtil
                                                                .Status
                                                                .LOG_ERROR,
                                                        exception);
                                    }
                                });
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A transport failure shows a fixed cancel-error text and changes no
                        // state.
                        ToastUtil.showInfo(RefundDetailActivity.this, ToastUtil
                                        .Status.LOG_ERROR,
                                getString(R.string.apply_refund_cancel_error));
                    }
                }, jsonObject
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; after this no refresh broadcast reaches the
        // screen.
        unregisterReceiver(myReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // backList runs for the back key only, before the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backList();
        }
        // The default handling still runs, so back closes the screen as usual.
        return super.onKeyDown(keyCode, event);
    }

    private void backList() {
        // MainActivity is opened only when the value stored under this key equals the key text
        // itself; it then sets a RefundTab marker, asks for tab 3 with CLEAR_TOP, which removes
        // activities above an existing MainActivity in the task, and clears the key so this
        // happens once.
        String rCode = (String) AtoAUtil.getData("Jpush_RCode");
        if (null != rCode) {
            if (rCode.equals("Jpush_RCode")) {
                AtoAUtil.putData("RefundTab", "RefundTab");
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("SelectTab", 3);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                AtoAUtil.clearByKey("Jpush_RCode");
            }
        }
        // Status goes in as text, for example "-1" after a cancel, together with the order code
        // that was cancelled.
        if (isCancel) {
            AtoAUtil.putData("Status", mStatus + "");
            AtoAUtil.putData("OrderCode", mOrderCode);
        }
    }
}
