/*
 * Loads a bundle offer's detail from the server using the ProId, ActivityId and ExtId strings
 * passed in the intent, shows its main product, bundled products and prices, and lets the user
 * pick a quantity and add the offer to the cart. onCreate binds views and adapters in initView,
 * then initData reads the extras and requestNet posts them. A parsed response goes to
 * changeMainUI, which stores the server's numeric ids and minimum quantity. The quantity buttons
 * and addToShoppingCart read that shared state, so a cart request sent before any detail has
 * loaded carries ids of 0. addToCartOnce keeps one cart request in flight at a time.
 */
package com.obtavel.zmanager.order;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtavel.zmanager.BaseActivity;
import com.obtavel.zmanager.MApplication;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.net.NetContent;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtavel.zmanager.order.adapter.BindBindingGoodsAdapter;
import com.obtavel.zmanager.order.adapter.BindMainGoodsAdapter;
import com.obtavel.zmanager.order.model.BindOrderDetailBean;
import com.obtavel.zmanager.personal.api.RequestListener;
import com.obtavel.zmanager.personal.api.UserUtil;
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

public class BindOrderDetailActivity extends BaseActivity implements View
        .OnClickListener {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private RecyclerView mRvMainGoods;
    private RecyclerView mRvBindingGoodsList;
    private DataStatusView mDataStatusView;
    private TextView mTvButCounts;
    private ImageView mIvMinusGoods;
    private ImageView mIvAddGoods;
    private TextView mTvGoodsCount;
    private TextView mTvBindGoodsText;
    private TextView mTvOrderMoney;
    private TextView mTvOldMoney;
    private TextView mTvSubmitOrder;
    private TextView mProgressbarText;
    private LinearLayout mLlUpLoading;
    private static final String TAG = "BindOrderDetailActivity";
    private BindBindingGoodsAdapter mBindAdapter;
    private BindMainGoodsAdapter mMainAdapter;
    /**
     * Holds the main product for mMainAdapter; changeMainUI clears it before adding one item, so
     * it never has more than one entry.
     */
    private List<BindOrderDetailBean.MainProBean> mMainData;
    /**
     * Sent as ProCount. It starts at 1, a loaded detail raises it to mLeastBuyNum, and the minus
     * button never leaves it below mLeastBuyNum.
     * No upper bound is enforced here.
     */
    private int mBuyNum = 1;
    /**
     * Server minimum quantity, 1 until a detail is loaded; the minus button clamps mBuyNum to it.
     */
    private int mLeastBuyNum = 1;
    /**
     * ExtId, ActivityId and ProId as numbers from the loaded detail, sent by addToShoppingCart;
     * all three are 0 until changeMainUI runs.
     */
    private int mExtId;
    private int mActivityId;
    private int mProId;
    /**
     * True from a submit tap until the cart request answers in any way; while true, further submit
     * taps return at once.
     */
    private boolean addToCartOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_order_detail_layout);
        // Views and adapters must exist before initData, because the response handlers write
        // straight into them.
        initView();
        initData();
    }

    private void initView() {
        mRvMainGoods = (RecyclerView) findViewById(R.id.rv_main_goods);
        mRvBindingGoodsList = (RecyclerView) findViewById(R.id
                .rv_binding_goods_list);
        mDataStatusView = (DataStatusView) findViewById(R.id.data_status);
        mTvButCounts = (TextView) findViewById(R.id.tv_but_counts);
        mIvMinusGoods = (ImageView) findViewById(R.id.iv_minus_goods);
        mIvAddGoods = (ImageView) findViewById(R.id.iv_add_goods);
        mTvGoodsCount = (TextView) findViewById(R.id.tv_goods_count);
        mTvBindGoodsText = (TextView) findViewById(R.id.tv_bind_goods_text);
        mTvOrderMoney = (TextView) findViewById(R.id.tv_order_money);
        mTvOldMoney = (TextView) findViewById(R.id.tv_old_money);
        mTvSubmitOrder = (TextView) findViewById(R.id.tv_submit_order);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mLlUpLoading = (LinearLayout) findViewById(R.id.ll_uploading);
        mProgressbarText = (TextView) findViewById(R.id.progressbar_text);
        // The progress text inside the upload overlay is hidden, so only the rest of mLlUpLoading
        // shows while the cart request runs.
        mProgressbarText.setVisibility(View.GONE);
        mIvBack.setOnClickListener(this);
        mIvMinusGoods.setOnClickListener(this);
        mIvAddGoods.setOnClickListener(this);
        mTvSubmitOrder.setOnClickListener(this);
        mRvBindingGoodsList.setOnClickListener(this);
        // The status view takes clicks so onClick can retry a failed or empty load.
        mDataStatusView.setOnClickListener(this);
        // Both lists stack vertically; each adapter is created once here and only fed new data
        // later.
        mRvMainGoods.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager
                .VERTICAL, false));
        mMainAdapter = new BindMainGoodsAdapter(this);
        mRvMainGoods.setAdapter(mMainAdapter);
        mRvBindingGoodsList.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        mBindAdapter = new BindBindingGoodsAdapter(this);
        mRvBindingGoodsList.setAdapter(mBindAdapter);
    }

    private void initData() {
        // A fresh list on every call, and initData also runs on each retry from the status view.
        mMainData = new ArrayList<>();
        String proId = getIntent().getStringExtra("ProId");
        String activityId = getIntent().getStringExtra("ActivityId");
        String extId = getIntent().getStringExtra("ExtId");
        // Index only feeds the title; if the extra is missing, string concatenation puts the text
        // "null" into it.
        String index = getIntent().getStringExtra("Index");
        mTvTitle.setText("套餐" + index + "详情");
        // The ids go out as the strings received; the numeric ids used later come from the
        // response.
        requestNet(proId, activityId, extId);
    }

    private void doChecked() {
        // When the device reports no network this shows a toast and sets ERROR on the status view;
        // callers go on to send their request either way.
        if (!NetUtil.isNetworkAvailable(this)) {
            ToastUtil.showInfo(this, ToastUtil.Status.NET, getString(R.string
                    .net_error));
            mDataStatusView.setStatus(DataStatusView.Status.ERROR);
        }
    }

    private void requestNet(String proid, String activityId, String extId) {
        doChecked();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", UserUtil.getUserToken(this));
            jsonObject.put("Version", "and" + MApplication.versionCode);
            jsonObject.put("ProId", proid);
            jsonObject.put("ActivityId", activityId);
            jsonObject.put("ExtId", extId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetContent.postJsonObject("https://api.shop.example/api/Goods/GetBindingProInfo",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // MyUtils.parseFlagJson gets the raw body and reports through onComplete
                        // or onError.
                        MyUtils.parseFlagJson(response.toString(), new
                                RequestListener() {
                                    @Override
                                    public void onComplete(String response) {
                                        LogUtils.e(TAG, "onComplete: ===response=" +
                                                response);
                                        // MyUtils.getJsonObjData picks out the data object of the
                                        // response, and FastJSONHelper turns its text into the
                                        // bean.
                                        final BindOrderDetailBean
                                                bindOrderDetailBean =
                                                FastJSONHelper.deserialize
                                                        (MyUtils.getJsonObjData
                                                        (
                                                                response
                                                                        .toString()).toString(),
                                                                BindOrderDetailBean.class);
                                        // A null bean makes the status view visible with NO_DATA,
                                        // which a tap on it retries.
                                        if (null == bindOrderDetailBean) {
                                            if (!mDataStatusView.isShown()) {
                                                mDataStatusView.setVisibility(View.VISIBLE);
                                            }
                                            mDataStatusView.setStatus
                                                    (DataStatusView.Status.NO_DATA);
                                        } else {
                                            mDataStatusView.setVisibility(View
                                                    .GONE);
                                            // changeMainUI is handed to runOnUiThread because it
                                            // touches views and adapters.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    changeMainUI
                                                        (bindOrderDetailBean);
                                                }
                                            });

                                        }
                                    }

                                    @Override
                                    public void onError(final String e, int
                                            code) {
                                        // A flagged error shows a toast and sets ERROR, so a tap on
                                        // the status view retries the load.
                                        mDataStatusView.setStatus(DataStatusView.Status.ERROR);
                                        ToastUtil.showInfo
                                                (BindOrderDetailActivity.this,
                                                        ToastUtil
                                                                .Status.LOG_ERROR,
                                                        e);
                                    }
                                });

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A transport failure sets ERROR without a toast; a tap on the status view
                        // retries it as well.
                        mDataStatusView.setStatus(DataStatusView.Status.ERROR);
                    }
                }, jsonObject);
    }

    /**
     * 修改UI
     *
     * @param bindOrderDetailBean
     */
    private void changeMainUI(BindOrderDetailBean bindOrderDetailBean) {
        // The binding price is shown as the server sends it, while the original price gets the
        // currency prefix from R.string.rmb and is drawn struck through.
        mTvOrderMoney.setText(bindOrderDetailBean.getBindingPrice());
        String oldPrice = getString(R.string.rmb) + bindOrderDetailBean
                .getOriginalPrice();
        mTvOldMoney.setText(oldPrice);
        mTvOldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // These ids replace the intent's strings for the cart request.
        mExtId = bindOrderDetailBean.getExtId();
        mActivityId = bindOrderDetailBean.getActivityId();
        mProId = bindOrderDetailBean.getProId();
        // The minimum is read on every load; when mBuyNum already exceeds it, as after a retry
        // that follows taps on plus, the block below leaves the count and the minus button
        // unchanged.
        mLeastBuyNum = bindOrderDetailBean.getLeastBuyNum();
        // A count below the minimum is raised to it, and minus is disabled at the minimum. With a
        // minimum of 3 and mBuyNum at 1, the count shows and sends 3.
        if (mBuyNum <= mLeastBuyNum) {
            mBuyNum = mLeastBuyNum;
            mIvMinusGoods.setEnabled(false);
            mTvGoodsCount.setText(mBuyNum + "");
        }
        List<BindOrderDetailBean.BindingProDetailsBean> bindingProDetailsBeans
                = bindOrderDetailBean
                .getBindingProDetails();
        BindOrderDetailBean.MainProBean mainPro = bindOrderDetailBean
                .getMainPro();
        // Without a main product the previous one stays on screen; with one, the list is cleared
        // first so a reload never shows it twice.
        if (null != mainPro) {
            mMainData.clear();
            mMainData.add(mainPro);
            mMainAdapter.setData(mMainData);
            mMainAdapter.notifyDataSetChanged();
        }
        // The bundled list and its heading are shown only for a non-empty list and hidden together
        // otherwise.
        if (null != bindingProDetailsBeans && bindingProDetailsBeans.size() >
                0) {
            mRvBindingGoodsList.setVisibility(View.VISIBLE);
            mTvBindGoodsText.setVisibility(View.VISIBLE);
            mBindAdapter.setData(bindingProDetailsBeans);
            mBindAdapter.notifyDataSetChanged();
        } else {
            mRvBindingGoodsList.setVisibility(View.GONE);
            mTvBindGoodsText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Taps reload only from ERROR or NO_DATA, so during LOADING or after a shown result
            // they do nothing; the reload goes through initData, which reads the extras again.
            case R.id.data_status:
                if (mDataStatusView.getCurrentStatus() == DataStatusView.Status.ERROR ||
                        mDataStatusView.getCurrentStatus() == DataStatusView
                                .Status.NO_DATA) {
                    mDataStatusView.setStatus(DataStatusView.Status.LOADING);
                    initData();
                }
                break;
            case R.id.iv_minus_goods:
                // Trace with a minimum of 2: from 4 the count drops to 3 and is shown; from 3 it
                // drops to 2, reaches the minimum, disables minus and returns.
                mBuyNum--;
                if (mBuyNum <= mLeastBuyNum) {
                    mBuyNum = mLeastBuyNum;
                    mIvMinusGoods.setEnabled(false);
                    mTvGoodsCount.setText(mBuyNum + "");
                    return;
                }
                mTvGoodsCount.setText(mBuyNum + "");
                break;
            case R.id.iv_add_goods:
                // Plus re-enables minus, since after an increment the count is above the minimum.
                mBuyNum++;
                mIvMinusGoods.setEnabled(true);
                mTvGoodsCount.setText(mBuyNum + "");
                break;
            case R.id.tv_submit_order:
                // A tap while a cart request is pending is ignored.
                if (addToCartOnce) {
                    return;
                }
                // The overlay goes up and the flag is set before the request starts, so a second
                // tap cannot start another one.
                mLlUpLoading.setVisibility(View.VISIBLE);
                addToCartOnce = true;
                addToShoppingCart();
                break;
        }
    }

    /**
     * 加入购物车
     */
    private void addToShoppingCart() {
        // Posts the cart request from the stored state; every reply path hides the overlay and
        // clears addToCartOnce.
        doChecked();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", UserUtil.getUserToken(this));
            jsonObject.put("Version", "and" + MApplication.versionCode);
            // ProId, ActivityId and ExtId are the ints saved by changeMainUI, and ProCount is the
            // current mBuyNum.
            jsonObject.put("ProId", mProId);
            jsonObject.put("ActivityId", mActivityId);
            jsonObject.put("ExtId", mExtId);
            jsonObject.put("ProCount", mBuyNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetContent.postJsonObject("https://api.shop.example/api/Cart/AddToCart", new
                Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                MyUtils.parseFlagJson(response.toString(), new
                        RequestListener() {
                            @Override
                            public void onComplete(String response) {
                                // Success hides the overlay, confirms with a toast, resets the
                                // flag and closes the screen.
                                mLlUpLoading.setVisibility(View.GONE);
                                ToastUtil.showInfo
                                        (BindOrderDetailActivity.this,
                                                ToastUtil.Status.REFRESH_SUCCESS,
                                                getString(R.string
                                                        .add_to_cart_success));
                                addToCartOnce = false;
                                finish();
                            }

                            @Override
                            public void onError(final String e, int code) {
                                // A flagged failure shows the server's message and keeps the
                                // screen open with submit usable again.
                                mLlUpLoading.setVisibility(View.GONE);
                                ToastUtil.showInfo
                                        (BindOrderDetailActivity.this,
                                                ToastUtil
                                                        .Status.LOG_ERROR, e);
                                addToCartOnce = false;
                            }
                        });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport failure shows a fixed error text instead and likewise allows submit
                // again.
                mLlUpLoading.setVisibility(View.GONE);
                ToastUtil.showInfo(BindOrderDetailActivity.this, ToastUtil
                                .Status.LOG_ERROR,
                        getString(R.string.add_to_cart_error));
                addToCartOnce = false;
            }
        }, jsonObject);
    }
}
