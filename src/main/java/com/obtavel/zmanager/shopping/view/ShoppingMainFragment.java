/*
 * Shows the shopping cart: it loads the cart from the server, fills a list that a recycler adapter
 * displays, and lets the user change counts, delete rows, select all and submit the chosen goods.
 * Each reload runs in a fixed order: initData makes a new mShoppingList and posts the cart
 * request, then initView builds a fresh adapter over that same list object, so the response fills
 * the list the adapter already holds. mIsSelected holds one selection entry per cart row, at the
 * same index as the row in mShoppingList, and every loop that reads both relies on that. The
 * adapter reports count changes and deletes back through the listener set in upDateUI, and totals
 * come back through the public setters.
 */
package com.obtavel.zmanager.shopping.view;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.obtavel.zmanager.MApplication;
import com.obtavel.zmanager.MainActivity;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.net.NetContent;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtavel.zmanager.personal.api.RequestListener;
import com.obtavel.zmanager.personal.api.UserUtil;
import com.obtavel.zmanager.shopping.SubmitOrderActivity;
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
 * 购物车界面
 */

public class ShoppingMainFragment extends Fragment implements View.OnClickListener,SelectState{

    public static final String TAG = "ShoppingMainFragment";
    private View mView;
    private DataStatusView mDataStatusView;
    private LRecyclerView mRecyclerView;
    /**
     * Rows of the cart. Each reload replaces it with a new empty list, and the adapter shares it
     * by reference, so rows added or removed here show after notifyDataSetChanged.
     */
    private ArrayList<ShoppingListBean> mShoppingList;
    private ShoppingListAdapter mShoppingListAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private DisplayImageOptions mOptions;
    private TextView mTvSelectAll;
    //是否选中全部商品
    private boolean mIsSelectAll;
    // 提交订单
    private TextView mTvSubmitOrder;
    private TextView mTvOrderCount;
    private FocusedTextView mTvOrderMoney;
    private LinearLayout mLlSubmit;
    private TextView mTvTitle;
    private ImageView mIvBack;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with attachToRoot false, since the fragment manager adds the returned view to
        // the container itself.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.shopping_cart_view, container, false);
        mDataStatusView = (DataStatusView) mView.findViewById(R.id.data_status);
        // The status view also acts as a button: a tap on it opens the main screen on its first
        // tab (see onClick).
        mDataStatusView.setOnClickListener(this);
        initOptions();

        return mView;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Shown first so the status view covers the list until a response with goods hides it.
        mDataStatusView.setVisibility(View.VISIBLE);
        // initData must run before initView, because the adapter built in initView keeps the list
        // object that initData has just created.
        initData();

        initView();
    }
    /**
     * 初始化imageLoader图片读取属性
     */
    private void initOptions() {
        // Caches images in memory and on disk; RGB_565 stores two bytes per pixel instead of four
        // and has no alpha channel.
        mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 加载API数据
     */
    private void initData() {
        // A new list each time, so rows from the previous load are dropped rather than merged.
        mShoppingList = new ArrayList<>();
        // http请求获取数据
        requestNetData();
    }

    /***
     * 获取数据
     */
    private void requestNetData() {
        // Only warns when offline; the request below is still sent either way.
        doChecked();

        JSONObject params = new JSONObject();
        try {
            params.put("token", UserUtil.getUserToken(MApplication.getInstance()));
            // The version is sent as text, e.g. version code 12 gives "and12"; every cart request
            // here sends the same token and version pair.
            params.put("Version", "and" + MApplication.versionCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The callbacks use the views and adapter that initView sets, so initView must have run
        // before the response arrives; the body is then passed to parseFlagJson, whose
        // RequestListener gets onComplete or onError.
        NetContent.postJsonObject("https://api.shop.example/api/Cart/GetShoppingCart", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                MyUtils.parseFlagJson(response.toString(), new RequestListener() {
                    @Override
                    public void onComplete(String response) {
                        LogUtils.e(TAG, "onComplete:=====response= " + response);

                        // The data array of the body is turned into beans. A null or empty result
                        // leaves the list empty, as initData left it, which leads to the
                        // empty-cart branch below.
                        List<ShoppingListBean> shoppingListBeens = FastJSONHelper.deserializeList(
                                MyUtils.getJsonArrayData(response.toString()).toString(), ShoppingListBean.class);
                        // json解析
                        if (shoppingListBeens != null && shoppingListBeens.size() > 0) {
                            // 数据完善
                            mShoppingList.clear();
                            mShoppingList.addAll(shoppingListBeens);

                            // 用来全选和单选
                            mIsSelected.clear();
                            for (int i = 0; i < mShoppingList.size(); i++) {
                                IsSelectBean selectBean = new IsSelectBean();
                                ShoppingListBean shoppingListBean = mShoppingList.get(i);
                                selectBean.setProId(shoppingListBean.getProId());
                                selectBean.setIsCanBuy(shoppingListBean.getIsCanBuy());
                                mIsSelected.add(selectBean);

                            }

                        }

                        // Empty cart: the count and total are reset to zero, the select-all button
                        // is cleared and the submit bar is hidden.
                        if (mShoppingList.size() == 0) {
                            if(!mDataStatusView.isShown()){
                                mDataStatusView.setVisibility(View.VISIBLE);
                            }
                            //   购物车没数据
                            mDataStatusView.setStatus(DataStatusView.Status.NO_GOODS_LIST);
                            // 数据条数
                            mTvOrderCount.setText("0");
                            // 数据总钱数
                            mTvOrderMoney.setText("0.00");
                            // 选择全部
                            mTvSelectAll.setSelected(false);
                            // 提交条能隐藏
                            mLlSubmit.setVisibility(View.GONE);

                        } else {
                            // 有商品
                            int num = 0;
                            // Counts rows whose status is 0; e.g. statuses 0, 1, 0 give 2, which
                            // the adapter receives as the number of rows that can't be bought.
                            for (int i = 0; i < mShoppingList.size(); i++) {
                                if (mShoppingList.get(i).getStatus() == 0) {
                                    num ++ ;
                                }
                            }
                            // 提交条显示
                            mLlSubmit.setVisibility(View.VISIBLE);
                            // adapter里面无法获取“不能买的数量”经过校验选中商品将不能选择是否购买
                            mShoppingListAdapter.setCanNotBuyNum(num);

                            // The rebuilt selection list is handed over before the redraw, so the
                            // adapter's rows and entries line up.
                            mShoppingListAdapter.setSelectList(mIsSelected);
                            mShoppingListAdapter.notifyDataSetChanged();
                            mDataStatusView.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onError(String response, int status) {
                        if (mShoppingList == null) {
                            // 数据没加载成功，进行第三方状态转化
                            mDataStatusView.setStatus(DataStatusView.Status.ERROR);
                        } else {
                            // 数据刷新了，底部popwindow提示刷新错误
                            ToastUtil.showInfo(getActivity(), ToastUtil.Status.LOG_ERROR, response);
                        }

                        // 暂停刷新动画
                        mRecyclerView.refreshComplete();
                    }
                });

                // 暂停刷新动画
                mRecyclerView.refreshComplete();

            }
        }, new Response.ErrorListener() {
            // A transport failure takes the same two paths as onError above, with the network
            // error string as the message, and also stops the refresh animation.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mShoppingList == null) {
                    mDataStatusView.setStatus(DataStatusView.Status.ERROR);
                } else {
                    // 数据刷新了，底部popwindow提示刷新错误
                    ToastUtil.showInfo(getActivity(), ToastUtil.Status.LOG_ERROR, getString(R.string.net_error));
                }
                // 暂停刷新动画
                mRecyclerView.refreshComplete();
            }
        }, params);
    }


    /**
     * Sums getProCount over all rows and writes the result to the count label, e.g. counts 2 and 3
     * show 5. The work is posted through runOnUiThread, so getActivity() must be non-null when
     * this is called.
     */
    public void setCount() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                int totalGoodsCount = 0;
                // 获取商品列表
                if (mShoppingList.size() > 0) {
                    for (ShoppingListBean shoppingListBean : mShoppingList) {
                        totalGoodsCount += shoppingListBean.getProCount();

                        LogUtils.e(TAG, "upDateUI: ===" + shoppingListBean.getProCount());
                    }
                }
                // 修改购物车内商品数量
                mTvOrderCount.setText(totalGoodsCount + "");
            }

        });

    }

    /**
     * 判断网络状态
     */
    private void doChecked() {
        // Returns when the fragment is not attached, because getString and the toast both need the
        // activity.
        if (getActivity() == null) {
            return;
        }
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            // 网络状态提示
            ToastUtil.showInfo(getActivity(), ToastUtil.Status.NET,
                    getString(R.string.net_error));
            mDataStatusView.setStatus(DataStatusView.Status.ERROR);
        }

    }


    /**
     * 加载具体布局内容
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void initView() {
        // Looks up every view again and creates a new adapter, because this runs on every resume
        // and every unhide; each run replaces the earlier listeners and adapter.
        mRecyclerView = (LRecyclerView) mView.findViewById(R.id.rv_shopping_list);
        mTvSelectAll = (TextView) mView.findViewById(R.id.tv_select_all);
        mTvSubmitOrder = (TextView) mView.findViewById(R.id.tv_submit_order);
        mTvOrderMoney = (FocusedTextView) mView.findViewById(R.id.tv_order_money);
        mTvOrderCount = (TextView) mView.findViewById(R.id.tv_order_count);
        mLlSubmit = (LinearLayout) mView.findViewById(R.id.ll_submit);
        mTvTitle = (TextView) mView.findViewById(R.id.tv_title);
        mIvBack = (ImageView) mView.findViewById(R.id.iv_back);
        mTvTitle.setText(getString(R.string.shopping_cart));
        mIvBack.setVisibility(View.GONE);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Passes this fragment, which implements SelectState, and the current list; a reload must
        // call this again, since the adapter keeps only the list it was given.
        mShoppingListAdapter = new ShoppingListAdapter(this,mShoppingList);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(getContext(), mShoppingListAdapter);
        // Pull to refresh is off, so the list reloads only on resume, on unhide and after a
        // delete.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        // 提交订单
        mTvSubmitOrder.setOnClickListener(this);
        // 全选
        mTvSelectAll.setOnClickListener(this);
        // Must follow the adapter's creation, because the listener is set on the new adapter.
        upDateUI();
    }

    private void upDateUI() {
        // Count changes go to the server through modifyCounts and deletes through deleteGoods;
        // selection changes need no action here.
        mShoppingListAdapter.setOnChangeShoppingCartListener(new ShoppingListAdapter.OnChangeShoppingCartListener() {
            @Override
            public void modifyGoodsCounts(int count,int proId) {
                // 修改商品数量
                modifyCounts(count, proId);
            }

            @Override
            public void deleteItem(int position) {
                // 删除商品
                deleteGoods(position);
            }

            @Override
            public void isSelected(int position) {

            }
        });
    }



    /**
     * 删除购物车商品
     */
    private void deleteGoods(final int position ) {
        // The bean itself is kept so the response handler can look it up again; its id is sent as
        // Ids.
        final ShoppingListBean item = mShoppingList.get(position);
        String id = item.getId();

        doChecked();

        JSONObject params = new JSONObject();
        try {
            params.put("token", UserUtil.getUserToken(MApplication.getInstance()));
            params.put("Version", "and" + MApplication.versionCode);
            params.put("Ids",id);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        NetContent.postJsonObject("https://api.shop.example/api/Cart/DeleteCartPro", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                MyUtils.parseFlagJson(response.toString(), new RequestListener() {
                    @Override
                    public void onComplete(String response) {
                        ToastUtil.showInfo(getActivity(), ToastUtil.Status.REFRESH_SUCCESS, getString(R.string.shopping_cart_item_delete_success));
                        LogUtils.e(TAG, "onComplete: ===response=" + response);

                        // The row is looked up again, as another delete or a reload may have moved
                        // or replaced it since the tap; its selection entry has the same index.
                        int index = mShoppingList.indexOf(item);
                        if (index >= 0) {
                            mIsSelected.remove(index);
                            mShoppingList.remove(index);
                        }
                        mShoppingListAdapter.setSelectList(mIsSelected);
                        mShoppingListAdapter.notifyDataSetChanged();

                        // The full reload is started after the local removal. The checks below
                        // still see the list with the row taken out: e.g. a cart with one row left
                        // before the delete now holds zero and shows the empty status.
                        requestNetData();

                        // 编辑完成后[刷新adapter+完善数据]
                        if (mShoppingList.size() == 0) {
                            // 没有商品
                            if(!mDataStatusView.isShown()){
                                mDataStatusView.setVisibility(View.VISIBLE);
                            }
                            mDataStatusView.setStatus(DataStatusView.Status.NO_GOODS_LIST);
                            mLlSubmit.setVisibility(View.GONE);
                        } else {
                            mDataStatusView.setVisibility(View.GONE);
                            mLlSubmit.setVisibility(View.VISIBLE);

                        }

                    }

                    @Override
                    public void onError(String response, int status) {
                        // Server-side failures and network errors only show a toast; the row stays
                        // in the list.
                        ToastUtil.showInfo(getActivity(), ToastUtil.Status.REFRESH_SUCCESS, response);
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showInfo(getActivity(), ToastUtil.Status.REFRESH_SUCCESS, getString(R.string.net_error));
            }
        }, params);

    }

    /**
     * 修改购物车商品数量
     */
    private void modifyCounts(int num,int proId) {
        // Sends the new count for one product. Both response callbacks are empty, so nothing here
        // reacts to the outcome.
        doChecked();

        JSONObject params = new JSONObject();
        try {
            params.put("token", UserUtil.getUserToken(MApplication.getInstance()));
            params.put("Version", "and" + MApplication.versionCode);
            params.put("ProId",proId);
            params.put("ProCount",num);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetContent.postJsonObject("https://api.shop.example/api/Cart/ModifyCartCount", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                MyUtils.parseFlagJson(response.toString(), new RequestListener() {
                    @Override
                    public void onComplete(String response) {

                    }

                    @Override
                    public void onError(String response, int status) {

                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        },params);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.data_status:
                // 回到首页
            Intent toMain = new Intent(getContext(), MainActivity.class);
            // Tab index 0 is passed as SelectTab for MainActivity to open.
            toMain.putExtra("SelectTab",0);
            startActivity(toMain);
            break;
            case R.id.tv_select_all:
                // 全选监听
                mTvSelectAll.setSelected(!mIsSelectAll);
                selectAllGoods();
                // The same list object is handed over again before the redraw, so the adapter
                // reads the new IsBuy values.
                mShoppingListAdapter.setSelectList(mIsSelected);
                mShoppingListAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_submit_order:
                // 提交订单
                ArrayList<ShoppingListBean> selectList = new ArrayList<>();
                // Collects rows that are both ticked and buyable: e.g. ticked and buyable, ticked
                // and not buyable, unticked and buyable yield only the first. Index i is read from
                // both lists, so they must have the same length.
                for (int i = 0; i < mShoppingList.size(); i++) {
                    ShoppingListBean shoppingListBean = mShoppingList.get(i);
                    IsSelectBean isSelectBean = mIsSelected.get(i);
                    if (isSelectBean.getIsBuy() && shoppingListBean.getIsCanBuy() != 0) {
                        selectList.add(shoppingListBean);
                    }
                }

                Intent intent = new Intent(getContext(), SubmitOrderActivity.class);

                // With nothing chosen a toast is shown and no screen opens.
                if(selectList.size() == 0){
                    ToastUtil.showInfo(getActivity(), ToastUtil.Status.REFRESH_SUCCESS,getString(R.string.shopping_cart_shopping_no_goods));
                }else{
                    // 去到提交订单页面
                    intent.putExtra("ShoppingList",selectList);
                    startActivity(intent);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 全选
     */

    private void selectAllGoods() {
        // Flips the flag, then copies it to IsBuy on buyable rows only; rows whose isCanBuy is 0
        // keep their old IsBuy, which the submit filter ignores.
        mIsSelectAll = !mIsSelectAll;
        // 修改mIsSelected中的IsBuy值
        for (int i = 0; i < mShoppingList.size(); i++) {
            ShoppingListBean shoppingListBean = mShoppingList.get(i);
            IsSelectBean isSelectBean = mIsSelected.get(i);
            if(shoppingListBean.getIsCanBuy() != 0){
                isSelectBean.setIsBuy(mIsSelectAll);
            }
        }
    }

    /**
     * 修改购物车商品总数量显示
     *
     * @param count 传入总商品数
     */
    public void modifyTotalGoodsCount(int count) {
        // Sets the label straight from the caller's figure, unlike setCount, which sums the rows
        // itself.
        mTvOrderCount.setText(count + "");
    }

    /**
     * 修改购物车商品总价钱显示
     *
     * @param price 传入总价钱
     */
    public void modifyTotalGoodsPrice(double price) {
        // The price is formatted through CommonUtils.getStringOutE before it is shown.
        mTvOrderMoney.setText(CommonUtils.getStringOutE(price));
    }

    /**
     * When the fragment is shown after being hidden, this repeats the onResume reload and view
     * setup, then calls modifyAmount on the newly built adapter; hiding does nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // 相当于Fragment的onResume
        if (!hidden) {
            mDataStatusView.setVisibility(View.VISIBLE);
            initData();
            initView();
            mShoppingListAdapter.modifyAmount();
        }
    }

    public void changeSelectAll(boolean isSelect) {
        // Keeps the flag and the button in step, so the next select-all tap toggles from this
        // state.
        this.mIsSelectAll = isSelect;
        mTvSelectAll.setSelected(mIsSelectAll);
    }


}
