/*
 * Lets a user choose which lines of an order to return, attach proof images and send a return
 * request. On creation it reads the order code from the launching intent and posts it to fetch the
 * order's lines, which fill mList and the list adapter. The count and money labels are rewritten
 * by modifyPrice or modifyGoods. Chosen image paths live in mPicList, which the grid adapter
 * shares by reference. Submitting uploads each image on a worker thread, joins the returned URLs
 * with commas, then posts the flagged lines with those URLs and the typed remark.
 */
package com.obtavel.zmanager.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obtavel.zmanager.BaseActivity;
import com.obtavel.zmanager.MApplication;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.net.NetContent;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtavel.zmanager.order.adapter.ApplyRefundAdapter;
import com.obtavel.zmanager.order.adapter.UpLoadImageAdapter;
import com.obtavel.zmanager.order.api.PictureSelectorConfig;
import com.obtavel.zmanager.order.api.UlImagesConstant;
import com.obtavel.zmanager.order.model.ApplyRefundBean;
import com.obtavel.zmanager.order.model.UpLoadImageBean;
import com.obtavel.zmanager.personal.api.RequestListener;
import com.obtavel.zmanager.personal.api.UserUtil;
import com.obtavel.zmanager.utils.AtoAUtil;
import com.obtavel.zmanager.utils.CommonUtils;
import com.obtavel.zmanager.utils.FastJSONHelper;
import com.obtavel.zmanager.utils.LogUtils;
import com.obtavel.zmanager.utils.MyUtils;
import com.obtavel.zmanager.utils.NetUtil;
import com.obtavel.zmanager.utils.UploadUtil;
import com.obtavel.zmanager.view.DataStatusView;
import com.obtavel.zmanager.view.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请退货
 */
public class ApplyRefundActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ApplyRefundActivity";
    private ImageView mIvBack;
    private TextView mTvTitle;
    private DataStatusView mDataStatus;
    /**
     * Comes from the "OrderCode" extra, or is an empty string if the extras lack it; it stays null
     * if the intent has no extras at all. Both requests send it.
     */
    private String mOrderCode;
    private TextView mTvOrderNum;
    private RecyclerView mRvRefundList;
    private TextView mTvOrderMoney;
    private TextView mTvOrderCount;
    private TextView mTvSubmit;
    private EditText mEtPayRemark;
    private ApplyRefundAdapter mApplyRefundAdapter;
    /**
     * Holds the same line objects that are passed to the adapter, so refund flags and counts set
     * on those objects are what modifyPrice and upLoadingProof read.
     */
    private ArrayList<ApplyRefundBean.OrderDetailsBean> mList;
    private GridView mUpLoadingParent;
    private UpLoadImageAdapter mUpLoadImageAdapter;
    /**
     * Paths of the chosen images, in upload order; the grid adapter holds this same list, so every
     * change here is followed by notifyDataSetChanged.
     */
    private ArrayList<String> mPicList = new ArrayList<>();
    /**
     * Only the exact value "BackList_Refresh" makes a successful submit also post that key through
     * AtoAUtil.
     */
    private String mBackRefresh;
    /**
     * Overlay shown from the start of a submit until an upload fails, the server replies, or the
     * request errors.
     */
    private LinearLayout mLlUpLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_apply_refund);
        // initView must run first: initData writes mTvOrderNum, and the request it starts needs
        // the adapter and mList that initView creates.
        initView();
        initData();
        initGridView();
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvOrderNum = (TextView) findViewById(R.id.tv_order_num);
        mRvRefundList = (RecyclerView) findViewById(R.id.rv_refund_list);
        mTvOrderMoney = (TextView) findViewById(R.id.tv_order_money);
        mTvOrderCount = (TextView) findViewById(R.id.tv_order_count);
        mTvSubmit = (TextView) findViewById(R.id.tv_submit);
        mEtPayRemark = (EditText) findViewById(R.id.et_pay_remark);
        mDataStatus = (DataStatusView) findViewById(R.id.data_status);
        mUpLoadingParent = (GridView) findViewById(R.id.gv_upLoading_parent);
        mLlUpLoading = (LinearLayout) findViewById(R.id.ll_uploading);

        mTvTitle.setText(R.string.apply_refund);
        mDataStatus.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mRvRefundList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mApplyRefundAdapter = new ApplyRefundAdapter(this);
        mRvRefundList.setAdapter(mApplyRefundAdapter);
        // Created before initData starts the request, so upDataUi always has a list to append to.
        mList = new ArrayList<>();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mOrderCode = extras.getString("OrderCode", "");
            mBackRefresh = extras.getString("BackList_Refresh", "");
            mTvOrderNum.setText(mOrderCode);
        }
        requestNetBefore();
    }

    /**
     * Only shows a toast when offline; callers go on and send their request anyway.
     */
    private void doChecked() {
        if (!NetUtil.isNetworkAvailable(this)) {
            ToastUtil.showInfo(this, ToastUtil.Status.NET, getString(R.string.net_error));
        }
    }

    /**
     * 申请退货之前
     */
    private void requestNetBefore() {
        doChecked();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", UserUtil.getUserToken(this));
            // The version is the prefix "and" plus the app's version code, so code 12 is sent as
            // "and12".
            jsonObject.put("Version", "and" + MApplication.versionCode);
            jsonObject.put("OrderCode", mOrderCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetContent.postJsonObject("https://api.example/api/Order/ReturnGoodsBefore", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                MyUtils.parseFlagJson(response.toString(), new RequestListener() {
                    @Override
                    public void onComplete(String response) {
                        LogUtils.e(TAG, "onComplete: ===response=" + response);
                        // The reply's data object is unwrapped by MyUtils.getJsonObjData and
                        // deserialized into ApplyRefundBean, whose order lines drive the screen.
                        ApplyRefundBean applyRefundBean = FastJSONHelper.deserialize(MyUtils.getJsonObjData(response.toString()).toString(), ApplyRefundBean.class);
                        List<ApplyRefundBean.OrderDetailsBean> returnDetailsBean = applyRefundBean.getOrderDetails();
                        // An order with no lines shows the empty state and leaves the labels and
                        // list untouched; tapping that state retries through onClick.
                        if (returnDetailsBean.size() == 0) {
                            if (!mDataStatus.isShown()) {
                                mDataStatus.setVisibility(View.VISIBLE);
                            }
                            mDataStatus.setStatus(DataStatusView.Status.NO_DATA);
                            return;
                        }
                        upDataUi(applyRefundBean);
                        // The status view is hidden only after the list and labels are filled.
                        mDataStatus.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(String message, int code) {
                        // Both failure paths set NO_DATA, which onClick accepts as a state to
                        // retry from.
                        mDataStatus.setStatus(DataStatusView.Status.NO_DATA);
                        ToastUtil.showInfo(ApplyRefundActivity.this, ToastUtil.Status.LOG_ERROR, message);
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mDataStatus.setStatus(DataStatusView.Status.NO_DATA);
            }
        }, jsonObject);
    }

    /**
     * Resets the labels to exactly "0" and "0.00", the strings the submit button rejects, so
     * nothing can be sent until modifyPrice or modifyGoods changes them.
     */
    private void upDataUi(ApplyRefundBean applyRefundBean) {
        mTvOrderCount.setText("0");
        mTvOrderMoney.setText("0.00");
        List<ApplyRefundBean.OrderDetailsBean> returnDetailsBean = applyRefundBean.getOrderDetails();
        mList.addAll(returnDetailsBean);
        if (mList != null && mList.size() > 0) {
            mApplyRefundAdapter.setList(returnDetailsBean);
            mApplyRefundAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化GridView
     */
    private void initGridView() {
        // Since the adapter shares mPicList, adds and removals elsewhere only need a
        // notifyDataSetChanged call.
        mUpLoadImageAdapter = new UpLoadImageAdapter(this, mPicList);
        mUpLoadingParent.setAdapter(mUpLoadImageAdapter);
        mUpLoadingParent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                int childCount = adapterView.getChildCount();
                // A tap counts as the add cell when its position equals the visible child count
                // minus one, and it opens the picker only below the maximum, asking for the
                // remaining room: with a maximum of 9 and 3 chosen, the picker allows 6.
                if (i == childCount - 1 && mPicList.size() != UlImagesConstant.MAX_SELECT_PIC_NUM) {
                    selectPic(UlImagesConstant.MAX_SELECT_PIC_NUM - mPicList.size());
                }
            }
        });
        mUpLoadImageAdapter.setOnCloseListener(new UpLoadImageAdapter.OnCloseListener() {

            public int mPosition;

            @Override
            public void close(int position) {
                // Removes the path at the tapped position from the shared list, then redraws the
                // grid through setPosition.
                mPosition = position;
                mPicList.remove(mPosition);
                setPosition();
            }
        });
    }

    /**
     * 选择图片
     */
    private void selectPic(int maxNum) {
        // The picker reports back through onActivityResult.
        PictureSelectorConfig.initMultiConfig(this, maxNum);
    }

    private void setPosition() {
        mUpLoadImageAdapter.notifyDataSetChanged();
    }

    /**
     * Only compressed entries are added, by their compressed path; other selections are dropped.
     */
    private void refreshAdapter(List<LocalMedia> picList) {
        for (LocalMedia localMedia : picList) {
            if (localMedia.isCompressed()) {
                String compressPath = localMedia.getCompressPath();
                mPicList.add(compressPath);
                mUpLoadImageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 188) {
            // 图片选择结果回调
            refreshAdapter(PictureSelector.obtainMultipleResult(data));
        }
        // Coming back from the image viewer replaces the whole list with its "img_list" extra, so
        // removals made there carry over.
        if (requestCode == UlImagesConstant.REQUEST_CODE_MAIN && resultCode == UlImagesConstant.RESULT_CODE_VIEW_IMG) {
            ArrayList<String> img_list = data.getStringArrayListExtra("img_list");
            mPicList.clear();
            mPicList.addAll(img_list);
            mUpLoadImageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.data_status:
                // Reloads only from the error or empty state, so taps while loading or after a
                // good load do nothing.
                if (mDataStatus.getCurrentStatus() == DataStatusView.Status.ERROR || mDataStatus.getCurrentStatus() == DataStatusView.Status.NO_DATA) {
                    mDataStatus.setStatus(DataStatusView.Status.LOADING);
                    requestNetBefore();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                String orderMoney = mTvOrderMoney.getText().toString().trim();
                String orderCount = mTvOrderCount.getText().toString().trim();
                // The labels are compared as text against the placeholders from upDataUi; either
                // one still at its placeholder blocks the submit with a reminder.
                if (orderMoney.equals("0.00") || orderCount.equals("0")) {
                    ToastUtil.showInfo(this, ToastUtil.Status.LOG_ERROR, getString(R.string.apply_refund_info_reminder));
                    return;
                }
                mLlUpLoading.setVisibility(View.VISIBLE);
                // UploadUtil.uploadFile returns the server reply as a string, so the uploads run
                // off the main thread, one after another in list order.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        StringBuilder urlBuilder = new StringBuilder();
                        for (int i = 0; i < mPicList.size(); i++) {
                            String uploaded = UploadUtil.uploadFile(new File(mPicList.get(i)),
                                    "https://api.example/api/UploadFile/UploadImage");
                            // A failed upload (no reply, or a reply without Data) ends the submit
                            // and lifts the overlay, as a failed submit does.
                            if (uploaded == null || MyUtils.getJsonObjData(uploaded) == null) {
                                // This code runs on the worker thread, so hiding the overlay is
                                // posted to the view.
                                mLlUpLoading.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mLlUpLoading.setVisibility(View.GONE);
                                    }
                                });
                                return;
                            }
                            String url = FastJSONHelper.deserialize(
                                    MyUtils.getJsonObjData(uploaded).toString(),
                                    UpLoadImageBean.class).getUrl();

                            // The last URL gets no trailing comma: URLs a, b and c join to
                            // "a,b,c". With no images the loop never runs and the string is empty.
                            if (i != mPicList.size() - 1) {
                                urlBuilder.append(url + ",");
                            } else {
                                urlBuilder.append(url);
                            }

                        }
                        // Reached only when every image uploaded and returned a Data object.
                        upLoadingProof(urlBuilder.toString());
                    }
                }).start();
                break;
        }

    }

    /**
     * Builds the return request from the order code, the joined image URLs, the trimmed remark and
     * one entry for each flagged line, then posts it.
     */
    private void upLoadingProof(String urls) {
        String selectReason = mEtPayRemark.getText().toString().trim();
        // Turns a null string into an empty one; an empty string passes through unchanged.
        if (TextUtils.isEmpty(urls)) {
            urls = "";
        }
        doChecked();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", UserUtil.getUserToken(this));
            jsonObject.put("Version", "and" + MApplication.versionCode);
            jsonObject.put("OrderCode", mOrderCode);
            jsonObject.put("ImgUrls", urls);
            jsonObject.put("Message", selectReason);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < mList.size(); i++) {
                ApplyRefundBean.OrderDetailsBean orderDetailsBean = mList.get(i);
                // Lines not flagged for refund are left out of Details.
                if (orderDetailsBean.isRefund()) {
                    JSONObject detailObject = new JSONObject();
                    detailObject.put("ProId", orderDetailsBean.getProId());
                    detailObject.put("ReturnNum", orderDetailsBean.getCurrentCount());
                    double tolPrice = orderDetailsBean.getTotalPrice();
                    // The total is a double, so this is floating division giving a unit price: a
                    // total of 30.0 over a count of 3 gives 10.0.
                    double price = (tolPrice / orderDetailsBean.getCurrentCount());
                    detailObject.put("ReturnPrice", price);
                    detailObject.put("ProName", orderDetailsBean.getProName());
                    detailObject.put("ProCount", orderDetailsBean.getProCount());
                    detailObject.put("ProPrice1", orderDetailsBean.getProPrice1());
                    jsonArray.put(detailObject);
                }
            }
            jsonObject.put("Details", jsonArray);
            // the request body carries the user token, so only the details are logged
            LogUtils.e(TAG, "upLoadingProof: =====Details=" + jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetContent.postJsonObject("https://api.example/api/Order/ApplyReturnGoods", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.e(TAG, "onResponse: =====" + response.toString());
                MyUtils.parseFlagJson(response.toString(), new RequestListener() {
                    @Override
                    public void onComplete(String response) {
                        // On success both overlays are hidden, flags for other screens are posted
                        // through AtoAUtil ("RefreshList" every time, "BackList_Refresh" only when
                        // launched with it), and the activity finishes.
                        mDataStatus.setVisibility(View.GONE);
                        mLlUpLoading.setVisibility(View.GONE);
                        LogUtils.e(TAG, "onComplete: ======onComplete=" + response.toString());
                        ToastUtil.showInfo(ApplyRefundActivity.this, ToastUtil.Status.REFRESH_SUCCESS, getString(R.string.apply_refund_apply_success));
                        if ("BackList_Refresh".equals(mBackRefresh)) {
                            AtoAUtil.putData("BackList_Refresh", "BackList_Refresh");
                        }
                        AtoAUtil.putData("RefreshList", "RefreshList2");
                        ApplyRefundActivity.this.finish();
                    }

                    @Override
                    public void onError(String message, int code) {
                        // A rejected request keeps the screen open; a new submit uploads every
                        // image again.
                        mLlUpLoading.setVisibility(View.GONE);
                        ToastUtil.showInfo(ApplyRefundActivity.this, ToastUtil.Status.LOG_ERROR, message);
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mLlUpLoading.setVisibility(View.GONE);
                // Network failure sets ERROR, which the status view's tap handler treats as a
                // reason to reload the order lines.
                mDataStatus.setStatus(DataStatusView.Status.ERROR);
            }

        }, jsonObject);
    }

    /**
     * 改变商品的数量和金额
     */
    public void modifyGoods(int currentCount, String currentPrice) {
        mTvOrderCount.setText(currentCount + "");
        mTvOrderMoney.setText(currentPrice);
    }

    /**
     * 根据选中的改变价格和商品件数
     */
    public void modifyPrice() {
        // Sums the count and total price of every flagged line: lines of 2 items at 20.0 and 1
        // item at 5.5 give 3 items and 25.5, which is then formatted by CommonUtils.getStringOutE.
        // With nothing flagged both sums stay zero.
        int orderCount = 0;
        double orderPrice = 0.00;
        for (int i = 0; i < mList.size(); i++) {
            ApplyRefundBean.OrderDetailsBean orderDetailsBean = mList.get(i);
            boolean refund = orderDetailsBean.isRefund();
            if (refund) {
                orderCount = orderCount + orderDetailsBean.getCurrentCount();
                orderPrice = orderPrice + orderDetailsBean.getTotalPrice();
            }
        }


        mTvOrderCount.setText(orderCount + "");

        mTvOrderMoney.setText(CommonUtils.getStringOutE(orderPrice));
    }
}
