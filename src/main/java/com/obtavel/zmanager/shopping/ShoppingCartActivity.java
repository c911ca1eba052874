/*
 * Shows the signed-in user's shopping cart, fetched from the server, in a list where rows can be
 * deleted, have their counts changed, be selected one by one or all together, and be sent to
 * SubmitOrderActivity. Every onResume builds a fresh mShoppingList and then a new adapter on that
 * same list. The cart request's callback fills the list in place and rebuilds the mIsSelected
 * entries beside it. Deletes, count changes and the submit and select-all clicks all work on these
 * two lists by shared index. The adapter reports changes back through a listener and through the
 * public total and select-all methods.
 */
package com.obtavel.zmanager.shopping;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.obtavel.zmanager.BaseActivity;
import com.obtavel.zmanager.MApplication;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.net.NetContent;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtavel.zmanager.personal.api.RequestListener;
import com.obtavel.zmanager.personal.api.UserUtil;
import com.obtavel.zmanager.shopping.adapter.ShoppingListAdapter;
import com.obtavel.zmanager.shopping.api.SelectState;
import com.obtavel.zmanager.shopping.model.IsSelectBean;
import com.obtavel.zmanager.shopping.model.ShoppingListBean;
import com.obtavel.zmanager.utils.CommonUtils;
import com.obtavel.zmanager.utils.FastJSONHelper;
import com.obtavel.zmanager.utils.LogUtils;
import com.obtavel.zmanager.utils.MyUtils;
import com.obtavel.zmanager.utils.NetUtil;
import com.obtavel.zmanager.view.DataStatusView;
import com.obtavel.zmanager.view.ToastUtil;
import com.obtavel.zmanager.view.customView.FocusedTextView;
import com.obtavel.zmanager.view.recyleview.recyclerview.LRecyclerView;
import com.obtavel.zmanager.view.recyleview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车 activity
 */

public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener, SelectState {

    private static final String TAG = "ShoppingCartActivity";
    /**
     * 全选按钮
     */
    private TextView mTvSelectAll;
    /**
     * 提交订单
     */
    private TextView mTvSubmitOrder;
    /**
     * 订单金额
     */
    private FocusedTextView mTvOrderMoney;
    /**
     * 订单数目
     */
    private TextView mTvOrderCount;
    /**
     * 提交订单栏
     */
    private LinearLayout mLlSubmit;
    /**
     * 状态布局
     */
    private DataStatusView mDataStatusView;
    /**
     * 列表
     */
    private LRecyclerView mRecyclerView;
    /**
     * 列表适配器
     */
    private ShoppingListAdapter mShoppingListAdapter;
    /**
     * 数据
     */
    private ArrayList<ShoppingListBean> mShoppingList;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private DisplayImageOptions mOptions;
    /**
     * Mirrors the select-all button's selected state, and a tap on it flips this value.
     * changeSelectAll keeps it in step when selection changes elsewhere, so the next tap toggles
     * from the right state.
     */
    private boolean mIsSelectAll;
    private View mView;
    private TextView mTvTitle;
    private ImageView mIvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_cart_view);
        mDataStatusView = (DataStatusView) findViewById(R.id.data_status);
        mDataStatusView.setOnClickListener(this);
        initOptions();
    }

    /**
     * The list and views are rebuilt on every resume, so returning from the order screen reloads
     * the cart from the server.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The status view is shown until a non-empty cart loads; the load's callback hides it
        // again.
        mDataStatusView.setVisibility(View.VISIBLE);
        if (mShoppingListAdapter!=null){
            mShoppingListAdapter.notifyDataSetChanged();
        }
        // initData must run before initView: the new adapter is built on the list that initData
        // just created. Later callbacks fill that list in place with clear and addAll, so the
        // adapter keeps seeing it.
        initData();
        initView();
    }

    /**
     * 初始化图片显示配置
     */
    private void initOptions() {
        mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mShoppingList = new ArrayList<ShoppingListBean>();
        requestNetData();
    }

    /**
     * 请求购物车网络数据
     */
    private void requestNetData() {
        // This only warns and sets the error status when there is no network; the request below is
        // still sent.
        doChecked();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", UserUtil.getUserToken(this));
            // The version field is "and" followed by the app's version code, for example "and12"
            // when versionCode is 12.
            jsonObject.put("Version", "and" + MApplication.versionCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetContent.postJsonObject("https://shop-api.example/api/Cart/GetShoppingCart", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // parseFlagJson routes the reply to onComplete or onError; the list is closed for
                // refresh after either one.
                MyUtils.parseFlagJson(response.toString(), new RequestListener() {
                    @Override
                    public void onComplete(String response) {
                        LogUtils.e(TAG, "onComplete:=====response= " + response);
                        // The array part of the reply becomes cart rows. A null or empty result
                        // leaves the current list unchanged.
                        List<ShoppingListBean> shoppingListBeen = FastJSONHelper.deserializeList(MyUtils.getJsonArrayData(response.toString()).toString(), ShoppingListBean.class);
                        if (shoppingListBeen != null && shoppingListBeen.size() > 0) {
                            mShoppingList.clear();
                            mShoppingList.addAll(shoppingListBeen);
                            // One selection entry is added per item in list order; submit and
                            // select-all read mIsSelected by the same index as mShoppingList, so
                            // the two lists must stay parallel: an earlier load's entries are dropped first.
                            mIsSelected.clear();
                            for (int i = 0; i < mShoppingList.size(); i++) {
                                IsSelectBean isSelectBean = new IsSelectBean();
                                ShoppingListBean shoppingListBean = mShoppingList.get(i);
                                isSelectBean.setProId(shoppingListBean.getProId());
                                isSelectBean.setIsCanBuy(shoppingListBean.getIsCanBuy());
                                mIsSelected.add(isSelectBean);
                            }
                        }


                        // An empty cart resets the footer to zero items and "0.00" and turns off
                        // select-all. It then returns early, so the adapter is not refreshed on
                        // this path.
                        if (mShoppingList.size() == 0) {
                            if (!mDataStatusView.isShown()) {
                                mDataStatusView.setVisibility(View.VISIBLE);
                            }
                            mDataStatusView.setStatus(DataStatusView.Status.NO_GOODS);
                            mTvOrderCount.setText("0");
                            mTvOrderMoney.setText("0.00");
                            mTvSelectAll.setSelected(false);
                            mLlSubmit.setVisibility(View.GONE);
                            return;
                        } else {
                            // Counts the rows whose getStatus() is 0 and hands that count to the
                            // adapter as its setCanNotBuyNum value. For example, statuses 1, 0, 0
                            // give 2.
                            int count = 0;
                            for (int i = 0; i < mShoppingList.size(); i++) {
                                int status = mShoppingList.get(i).getStatus();
                                if (status == 0) {
                                    count++;
                                }
                            }
                            mLlSubmit.setVisibility(View.VISIBLE);
                            mShoppingListAdapter.setCanNotBuyNum(count);
                            mShoppingListAdapter.setSelectList(mIsSelected);
                            mShoppingListAdapter.notifyDataSetChanged();
                            mDataStatusView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(String err, int resultStatus) {
                        // A toast is shown when the list has items, and the error status view when it
                        // is empty.
                        if (mShoppingList.size() == 0) {
                            mDataStatusView.setStatus(DataStatusView.Status.ERROR);
                        } else {
                            ToastUtil.showInfo(ShoppingCartActivity.this, ToastUtil.Status.LOG_ERROR, err);
                        }
                        mRecyclerView.refreshComplete();
                    }
                });
                // The list is closed for refresh here as well as in onError, so an error reply
                // closes it twice.
                mRecyclerView.refreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport failure is handled like a server error. With nothing loaded it shows
                // the retry status view; otherwise a network toast appears and the rows already
                // shown stay.
                if (mShoppingList.size() == 0) {
                    mDataStatusView.setStatus(DataStatusView.Status.ERROR);
                } else {
                    ToastUtil.showInfo(ShoppingCartActivity.this, ToastUtil.Status.LOG_ERROR, getString(R.string.net_error));
                }
                mRecyclerView.refreshComplete();
            }
        }, jsonObject);
    }


    /**
     * Sums getProCount over all rows on the UI thread and shows the total. For example, counts 2,
     * 1 and 3 show "6".
     */
    public void setCount() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int proCount = 0;
                if (mShoppingList.size() > 0) {
                    for (ShoppingListBean shoppingListBean : mShoppingList) {
                        proCount += shoppingListBean.getProCount();
                        LogUtils.e(TAG, "upDateUI: ===" + shoppingListBean.getProCount());
                    }
                }
                mTvOrderCount.setText("" + proCount);
            }
        });

    }

    /**
     * 判断网络
     */
    private void doChecked() {
        // NetUtil decides availability; the caller always goes on after this check.
        if (!NetUtil.isNetworkAvailable(this)) {
            ToastUtil.showInfo(this, ToastUtil.Status.NET, getString(R.string.net_error));
            mDataStatusView.setStatus(DataStatusView.Status.ERROR);
        }
    }


    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void initView() {
        mRecyclerView = (LRecyclerView) findViewById(R.id.rv_shopping_list);
        mTvSelectAll = (TextView) findViewById(R.id.tv_select_all);
        mTvSubmitOrder = (TextView) findViewById(R.id.tv_submit_order);
        mTvOrderMoney = (FocusedTextView) findViewById(R.id.tv_order_money);
        mTvOrderCount = (TextView) findViewById(R.id.tv_order_count);
        mLlSubmit = (LinearLayout) findViewById(R.id.ll_submit);
        // With no network the submit bar is hidden from the start; a later successful load shows
        // it again.
        if (!NetUtil.isNetworkAvailable(this)){
            mLlSubmit.setVisibility(View.GONE);
        }
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle.setText(getString(R.string.shopping_cart));
        mIvBack.setVisibility(View.VISIBLE);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A new adapter replaces the previous one on each call, so its listener must be registered
        // again (upDateUI below).
        mShoppingListAdapter = new ShoppingListAdapter(this, mShoppingList);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(this, mShoppingListAdapter);
        // Pull-to-refresh is off; reloads come only from onResume, a retry tap on the error view,
        // or a successful delete.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mTvSubmitOrder.setOnClickListener(this);
        mTvSelectAll.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        upDateUI();
    }

    /**
     * 监听
     */
    private void upDateUI() {
        // Adapter events are routed to the server calls here: count changes go to modifyCounts and
        // deletes go to deleteGoods. The selection callback does nothing in this activity.
        mShoppingListAdapter.setOnChangeShoppingCartListener(new ShoppingListAdapter.OnChangeShoppingCartListener() {

            @Override
            public void modifyGoodsCounts(int count, int proId) {
                modifyCounts(count, proId);
            }

            @Override
            public void deleteItem(int position) {
                deleteGoods(position);
            }

            @Override
            public void isSelected(int position) {
            }
        });
    }

    /**
     * 删除购物车商品
     *
     * @param position
     */
    private void deleteGoods(final int position) {

        // The server call is keyed by getId(); the row itself is kept to find it again below.
        final ShoppingListBean item = mShoppingList.get(position);
        // position must be a valid index into mShoppingList when the delete starts, or get throws.
        String id = item.getId();
        doChecked();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", UserUtil.getUserToken(this));
            jsonObject.put("Version", "and" + MApplication.versionCode);
            // The row's id is sent as "Ids"; one delete sends one id.
            jsonObject.put("Ids", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetContent.postJsonObject("https://shop-api.example/api/Cart/DeleteCartPro", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                MyUtils.parseFlagJson(response.toString(), new RequestListener() {
                    @Override
                    public void onComplete(String response) {
                        ToastUtil.showInfo(ShoppingCartActivity.this, ToastUtil.Status.REFRESH_SUCCESS, getString(R.string.shopping_cart_item_delete_success));
                        LogUtils.e(TAG, "onComplete: ===response=" + response);
                        // The row is looked up again, as another delete or a reload may have moved
                        // or replaced it since the tap; its selection entry has the same index.
                        int index = mShoppingList.indexOf(item);
                        // A row that is no longer in the list is skipped, and the adapter is still
                        // refreshed.
                        if (index >= 0) {
                            mIsSelected.remove(index);
                            mShoppingList.remove(index);
                        }
                        mShoppingListAdapter.setSelectList(mIsSelected);
                        mShoppingListAdapter.notifyDataSetChanged();
                        // A full reload follows the local removal. The status view and submit bar
                        // below are set from the local list before that reload answers.
                        requestNetData();
                        if (mShoppingList.size() == 0) {
                            if (!mDataStatusView.isShown()) {
                                mDataStatusView.setVisibility(View.VISIBLE);
                            }
                            mDataStatusView.setStatus(DataStatusView.Status.NO_GOODS);
                            mLlSubmit.setVisibility(View.GONE);
                        } else {
                            mDataStatusView.setVisibility(View.GONE);
                            mLlSubmit.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(String err, int resultStatus) {
                        ToastUtil.showInfo(ShoppingCartActivity.this, ToastUtil.Status.REFRESH_SUCCESS, err);
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showInfo(ShoppingCartActivity.this, ToastUtil.Status.REFRESH_SUCCESS, getString(R.string.net_error));
            }
        }, jsonObject);
    }

    /**
     * 修改购物车商品数量
     *
     * @param count
     * @param proId
     */
    private void modifyCounts(int count, int proId) {
        // Sends the new count for one product; the server's reply, success or failure, does not
        // change the list or the totals.
        doChecked();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", UserUtil.getUserToken(this));
            jsonObject.put("Version", "and" + MApplication.versionCode);
            // The product is identified by proId here, not by the row id used for deletes.
            jsonObject.put("ProId", proId);
            jsonObject.put("ProCount", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetContent.postJsonObject("https://shop-api.example/api/Cart/ModifyCartCount", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                MyUtils.parseFlagJson(response.toString(), new RequestListener() {
                    @Override
                    public void onComplete(String response) {
                    }

                    @Override
                    public void onError(String err, int resultStatus) {
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, jsonObject);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.data_status:
                // A tap on the status view reloads only in the ERROR state; a tap on the
                // empty-cart view does nothing.
                if (mDataStatusView.getCurrentStatus() == DataStatusView.Status.ERROR) {
                    initData();
                    initView();
                }
                break;
            case R.id.tv_select_all:
                // The button takes the inverse of the old flag before selectAllGoods flips it.
                // Both then hold the same value, so one tap turns select-all on from off.
                mTvSelectAll.setSelected(!mIsSelectAll);
                selectAllGoods();
                mShoppingListAdapter.setSelectList(mIsSelected);
                mShoppingListAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_submit_order:
                ArrayList<ShoppingListBean> shoppingListBeen = new ArrayList<>();
                for (int i = 0; i < mShoppingList.size(); i++) {
                    ShoppingListBean shoppingListBean = mShoppingList.get(i);
                    // A row is submitted only if its selection entry is marked to buy and
                    // getIsCanBuy() is not 0. Entries are matched to rows by index, so mIsSelected
                    // must hold at least as many entries as mShoppingList.
                    if (mIsSelected.get(i).getIsBuy() && shoppingListBean.getIsCanBuy() != 0) {
                        shoppingListBeen.add(shoppingListBean);
                    }
                }
                Intent intent = new Intent(this, SubmitOrderActivity.class);
                // If no row qualifies, a toast is shown and the intent built above is never
                // started.
                if (shoppingListBeen.size() == 0) {
                    ToastUtil.showInfo(this, ToastUtil.Status.REFRESH_SUCCESS, getString(R.string.shopping_cart_shopping_no_goods));
                } else {
                    intent.putExtra("ShoppingList", shoppingListBeen);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选中所有商品
     */
    private void selectAllGoods() {
        // Flipping first means the loop below applies the new state.
        mIsSelectAll = !mIsSelectAll;
        for (int i = 0; i < mShoppingList.size(); i++) {
            ShoppingListBean shoppingListBean = mShoppingList.get(i);
            IsSelectBean isSelectBean = mIsSelected.get(i);
            // Rows whose getIsCanBuy() is 0 keep their selection. For example, with rows 1, 0, 1
            // and select-all turning on, rows 0 and 2 are set to buy and row 1 is left alone.
            if (shoppingListBean.getIsCanBuy() != 0) {
                isSelectBean.setIsBuy(mIsSelectAll);
            }
        }
    }

    /**
     * Shows the given item total as plain digits, replacing the figure set by setCount or by an
     * empty load.
     */
    public void modifyTotalGoodsCount(int totalCount) {
        mTvOrderCount.setText("" + totalCount);
    }

    /**
     * The price goes through CommonUtils.getStringOutE before display; an empty cart shows "0.00"
     * instead.
     */
    public void modifyTotalGoodsPrice(double totalPrice) {
        mTvOrderMoney.setText(CommonUtils.getStringOutE(totalPrice));
    }

    /**
     * Sets both the flag and the button, so they agree when selection changes without a select-all
     * tap.
     */
    public void changeSelectAll(boolean isSelected ) {
        mIsSelectAll = isSelected;
        mTvSelectAll.setSelected(isSelected);

    }
}
