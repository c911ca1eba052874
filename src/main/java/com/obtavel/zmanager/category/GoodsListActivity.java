/*
 * Shows a paged product list fetched from a remote endpoint, either for the category named in the
 * launching intent or for a typed or remembered search keyword, in default or price order.
 * onCreate builds the views in initView, attaches scroll and item listeners in setRefresh, then
 * initData either shows the search history or requests page one. Every request goes through
 * refreshData, whose callback fills mList and advances mPage. mList is shared by whichever of two
 * adapters is active; the choice comes from a stored preference and can be switched at runtime.
 * Search keywords are kept in SharedPreferences as one comma-joined string, newest first, and are
 * read back capped at twenty entries.
 */
package com.obtavel.zmanager.category;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.obtavel.zmanager.BaseActivity;
import com.obtavel.zmanager.MApplication;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.common.Constants;
import com.obtavel.zmanager.main.adapter.HomeListTypeAdapter;
import com.obtavel.zmanager.main.adapter.MainRecycleViewAdapter;
import com.obtavel.zmanager.main.api.AddToShoppingCart;
import com.obtavel.zmanager.main.model.MainData;
import com.obtavel.zmanager.net.NetContent;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtavel.zmanager.personal.api.RequestListener;
import com.obtavel.zmanager.personal.api.UserUtil;
import com.obtavel.zmanager.shopping.GoodsDetailsActivity;
import com.obtavel.zmanager.utils.CommonUtils;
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

public class GoodsListActivity extends BaseActivity implements View.OnClickListener{
    private EditText        mEdSearch;  // search keyword
    private TextView        mSearchBtn;
    private TextView        mSortDefaultBtn;
    private TextView        mSortPriceBtn;
    /**
     * True when launched for searching: initData then shows the history panel and sends no request
     * until a keyword is picked or submitted.
     */
    private boolean         isSearch;
    public static final String KEY_SEARCH_HISTORY_KEYWORD = "key_search_history_keyword";
    private SharedPreferences mPref;
    private SharedPreferences.Editor mEditor;
    /**
     * Last submitted keyword; stays null in category mode, so refreshData falls back to CategoryId
     * for sort changes, retries and paging.
     */
    private String          mSearchKey;
    private LinearLayout    mSortTypeLayout;
    private LinearLayout    mHistoryLayout;
    private ArrayAdapter<String> mArrAdapter;
    private ListView        mHistoryListView;
    /**
     * Backs mArrAdapter directly, so saveHistory edits this list in place and then notifies the
     * adapter.
     */
    private List<String>    mHistoryKeywords;
    private DisplayImageOptions mOptions;
    private ImageView       mBack,mIvChangeListIcon;
    private DataStatusView  mDataStatusView;
    private LRecyclerView mRecyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    // 数据源
    private List<MainData.DataBean>  mList = new ArrayList<>();
    private MainRecycleViewAdapter mListAdapter;
    private HomeListTypeAdapter mHomeListTypeAdapter;
    /**
     * Next page to request, 1-based; refreshData increments it only after a non-empty successful
     * response, so after page 1 loads it holds 2.
     */
    private int mPage = 1;
    private String mCategoryId;
    /**
     * Total pages from the last response; onBottom stops paging once mPage exceeds it.
     */
    private int mTotalPage;
    private MainData mMainData;
    /**
     * Sort code sent as Sort: 0 for default, 1 and 2 for the two price orders set by
     * refreshPriceUI.
     */
    private String mSort = "0";
    /**
     * Read from UserUtil in initView; it decides which adapter is built and which click listener
     * setRefresh attaches.
     */
    private boolean mIsHomeListInfo; // 是否是首页样式的列表数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_list_view);
        // CategoryId stays null when the extra is absent; it is only sent when no keyword is
        // given.
        Intent intent = getIntent();
        if (intent != null){
            isSearch = intent.getBooleanExtra("isSearch", false);
            mCategoryId = intent.getStringExtra("CategoryId");
        }
        mPref = getSharedPreferences("search_result", Context.MODE_MULTI_PROCESS);
        mEditor = mPref.edit();
        // initView must run before setRefresh, because setRefresh attaches listeners to the
        // recycler view and adapter that initView creates; initData comes last so a response finds
        // the adapters in place.
        initView();
        setRefresh();
        initData();
    }



    /**
     * Builds image display options with memory and disk caching and RGB_565 bitmaps, which take
     * two bytes per pixel instead of four for ARGB_8888.
     */
    private void initOptions() {
        mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     *  初始化UI
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void initView() {
        // Also rerun when the list style is toggled, which builds a fresh wrapper adapter over the
        // same mList and replaces the recycler view's adapter.
        mBack = (ImageView)findViewById(R.id.iv_back);
        mBack.setOnClickListener(this);
        mDataStatusView = (DataStatusView)findViewById(R.id.data_status);
        mDataStatusView.setOnClickListener(this);
        mEdSearch = (EditText)findViewById(R.id.ed_search_view);
        mSearchBtn = (TextView)findViewById(R.id.btn_search);
        mSearchBtn.setOnClickListener(this);
        mHistoryListView = (ListView)findViewById(R.id.search_history_lv);
        mHistoryLayout = (LinearLayout)findViewById(R.id.search_history_layout);
        mSortTypeLayout = (LinearLayout)findViewById(R.id.my_list_sort_layout);
        mSortDefaultBtn = (TextView) findViewById(R.id.btn_list_sort_default);
        mSortPriceBtn = (TextView) findViewById(R.id.btn_list_sort_price);
        mSortDefaultBtn.setOnClickListener(this);
        mSortPriceBtn.setOnClickListener(this);
        mRecyclerView = (LRecyclerView) findViewById(R.id.my_goods_list);
        //设置item动画
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mIvChangeListIcon = (ImageView) findViewById(R.id.iv_change_list_icon);
        mIvChangeListIcon.setOnClickListener(this);
        // On first creation only the adapter chosen here is non-null; refreshData and setRefresh
        // pick the adapter by the same flag.
        mIsHomeListInfo =  UserUtil.getIsCategoryListInfo(this);
        if (mIsHomeListInfo){
            mHomeListTypeAdapter = new HomeListTypeAdapter(mList, this);
            mLRecyclerViewAdapter = new LRecyclerViewAdapter(this,mHomeListTypeAdapter);
            mIvChangeListIcon.setBackgroundResource(R.drawable.icon_home_normal);
        }else {
            mListAdapter = new MainRecycleViewAdapter(mList, this);
            mLRecyclerViewAdapter = new LRecyclerViewAdapter(this,mListAdapter);
            mIvChangeListIcon.setBackgroundResource(R.drawable.icon_home_list);
        }
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        // Pull-to-refresh is turned off, so paging through onBottom triggers further loads; the
        // footer added next shows the loading, end and network-error states.
        mRecyclerView.setPullRefreshEnabled(false);
        RecyclerViewUtils.setFooterView(mRecyclerView, new LoadingFooter(this));
    }


    /**
     * 初始化数据
     */
    private void initData(){
        // History is loaded in both modes, so the list is ready whenever the search panel shows.
        initSearchHistoryData();
        if (isSearch) {
            mDataStatusView.setVisibility(View.GONE);
            mHistoryLayout.setVisibility(View.VISIBLE);
            mSortTypeLayout.setVisibility(View.GONE);
        } else {
            mHistoryLayout.setVisibility(View.GONE);
            mSortTypeLayout.setVisibility(View.VISIBLE);
            // Offline in category mode, no request is sent: the status view shows an error and the
            // footer a network error, and tapping the status view later retries through onClick.
            if (!NetUtil.isNetworkAvailable(GoodsListActivity.this)) {
                ToastUtil.showInfo(GoodsListActivity.this, ToastUtil.Status.NET, getString(R.string.net_error));
                mDataStatusView.setStatus(DataStatusView.Status.ERROR);
                mRecyclerView.refreshComplete();
                RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.NetWorkError);
                return;
            }
            // A null key makes refreshData send CategoryId.
            refreshData(null,mSort);
        }

    }

    /**
     *  初始话搜索历史数据
     */
    private void initSearchHistoryData(){
        // Stored as one comma-separated string, newest first; split drops trailing empty entries,
        // so a stored value like "shoes," yields one keyword.
        String history_keywords = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD,"");
        mHistoryKeywords = new ArrayList<String>();
        if (!TextUtils.isEmpty(history_keywords)){
            List<String> result = new ArrayList<String>();
            String[] split = history_keywords.split(",");
            for (String str : split){
                // Keeps at most the first twenty keywords; a stored string of 25 entries gives a
                // list of 20.
                if (result.size()==20){
                    break;
                }
                result.add(str);
            }
            mHistoryKeywords = result;
        }
        if (mHistoryKeywords.size()>0){
            mHistoryListView.setVisibility(View.VISIBLE);
        }else {
            mHistoryListView.setVisibility(View.GONE);
        }
        mArrAdapter = new ArrayAdapter<String>(this, R.layout.item_search_history, mHistoryKeywords);
        mHistoryListView.setAdapter(mArrAdapter);
        mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Picking a history entry fills the box and searches from page 1; it does not call
                // saveHistory, so the entry keeps its place in the list.
                mEdSearch.setText(mHistoryKeywords.get(position));
                mSearchKey = mEdSearch.getText().toString().trim();
                mHistoryListView.setVisibility(View.GONE);
                mDataStatusView.setVisibility(View.VISIBLE);
                mDataStatusView.setStatus(DataStatusView.Status.LOADING);
                mHistoryLayout.setVisibility(View.GONE);
                mPage = 1;
                refreshData(mHistoryKeywords.get(position),mSort);
            }
        });
        mArrAdapter.notifyDataSetChanged();
    }



    /**
     * 刷新网络数据
     *
     */
    private void refreshData(String key,String sort){
        // Every request hides the history panel and shows the sort bar, so results replace the
        // history view.
        mHistoryLayout.setVisibility(View.GONE);
        mSortTypeLayout.setVisibility(View.VISIBLE);
        JSONObject params = new JSONObject();
        try {
            params.put("token", UserUtil.getUserToken(this));
            // Pages hold 6 items; PageIndex is mPage, which callers reset to 1 for a new query and
            // which stays advanced between onBottom calls.
            params.put("PageIndex",mPage);
            params.put("PageSize",6);
            params.put("Sort", sort);
            // A non-empty keyword wins over the category; an empty or null key sends CategoryId
            // instead, which may itself be null.
            if (!TextUtils.isEmpty(key)){
                params.put("key", key );
            }else {
                params.put("CategoryId", mCategoryId );
            }
            params.put("Version", "and" + MApplication.versionCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetContent.postJsonObject("https://api.example/api/Sku/GetSkuList", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // parseFlagJson decides from the response body whether onComplete or onError runs;
                // the refreshComplete call after it ends the recycler view's refresh state in
                // either case.
                MyUtils.parseFlagJson(jsonObject.toString(), new RequestListener() {
                    @Override
                    public void onComplete(String response) {
                        LogUtils.e("GoodsListActivity", "onComplete: ====="+response );
                        mMainData = FastJSONHelper.deserialize(MyUtils.getJsonObjData(response.toString()).toString(), MainData.class);
                        // If TotalPages is empty, nothing below runs: the list, the page counter
                        // and the footer stay as they were.
                        if (!TextUtils.isEmpty(mMainData.getTotalPages())){
                            mTotalPage = Integer.parseInt(mMainData.getTotalPages());
                            // Page 1 replaces the list; later pages append to it.
                            if (mPage == 1) {
                                mList.clear();
                            }
                            mList.addAll(mMainData.getData());
                            if (mIsHomeListInfo){
                                mHomeListTypeAdapter.notifyDataSetChanged();
                            }else {
                                mListAdapter.notifyDataSetChanged();
                            }
                            if (mList.size()==0){
                                if (!mDataStatusView.isShown()){
                                    mDataStatusView.setVisibility(View.VISIBLE);
                                }
                                mDataStatusView.setStatus(DataStatusView.Status.NO_GOODS_DATA);
                            }else{
                                mDataStatusView.setVisibility(View.GONE);
                                // With TotalPages 3: page 1 loads and mPage becomes 2, onBottom
                                // fetches 2 and then 3, leaving mPage at 4, and the next onBottom
                                // sees 4 > 3 and shows the end footer.
                                mPage++;
                                // The footer depends on the total page count alone: a single-page
                                // result shows the end state at once, otherwise Normal lets
                                // onBottom load more.
                                if (mTotalPage <= 1) {
                                    RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.TheEnd);
                                }else{
                                    RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String msg, int code) {
                        // A failure on the first page shows the error state, whose tap handler
                        // retries; failures on later pages keep the loaded items and only show a
                        // toast.
                        if (mPage == 1){
                            mDataStatusView.setStatus(DataStatusView.Status.ERROR);
                        }else{
                            ToastUtil.showInfo(GoodsListActivity.this, ToastUtil.Status.LOG_ERROR, msg);
                        }
                        mRecyclerView.refreshComplete();
                    }
                });
                mRecyclerView.refreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Transport failures follow the same split as onError, with the generic network
                // error text.
                if (mPage == 1){
                    mDataStatusView.setStatus(DataStatusView.Status.ERROR);
                }else{
                    ToastUtil.showInfo(GoodsListActivity.this, ToastUtil.Status.LOG_ERROR, getString(R.string.net_error));
                }
                mRecyclerView.refreshComplete();
            }
        },params);
    }

    @Override
    public void onClick(View v) {
        // Each case that changes the query resets mPage to 1 and shows the loading state before
        // calling refreshData with the current keyword and sort.
        switch (v.getId()){
            case R.id.btn_list_sort_default:
                mSortDefaultBtn.setTextColor(getResources().getColor(R.color.main_color));
                mSortPriceBtn.setTextColor(getResources().getColor(R.color.gray_light));
                // Default sort also puts the neutral icon back on the price button.
                mSort = "0";
                Drawable drawable = getResources().getDrawable(R.drawable.price_defult_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mSortPriceBtn.setCompoundDrawables(null, null, drawable, null);
                mDataStatusView.setStatus(DataStatusView.Status.LOADING);
                mDataStatusView.setVisibility(View.VISIBLE);
                mPage = 1;
                refreshData(mSearchKey,mSort);
                break;
            case R.id.btn_list_sort_price:
                // refreshPriceUI changes mSort before the request, so the new order is the one
                // sent.
                refreshPriceUI();
                mDataStatusView.setStatus(DataStatusView.Status.LOADING);
                mDataStatusView.setVisibility(View.VISIBLE);
                mPage = 1;
                refreshData(mSearchKey,mSort);
                break;
            case R.id.iv_change_list_icon:
                // Flips the stored list style, then rebuilds the adapter and rebinds listeners; no
                // request is sent, because the new adapter shows the mList already loaded.
                boolean isCategoryListInfo = UserUtil.getIsCategoryListInfo(this);
                UserUtil.saveIsCategoryListInfo(this,!isCategoryListInfo);
                isSearch = false;
                initView();
                setRefresh();
                break;
            case R.id.btn_search: //搜索点击事件
                // The search uses the trimmed text, while saveHistory stores the untrimmed text
                // from the box.
                mSearchKey = mEdSearch.getText().toString().trim();
                mDataStatusView.setStatus(DataStatusView.Status.LOADING);
                mDataStatusView.setVisibility(View.VISIBLE);
                mPage = 1;
                refreshData(mSearchKey,mSort);
                CommonUtils.hideInputManager(getApplicationContext(), mEdSearch);
                saveHistory();
                break;
            case R.id.iv_back: // 返回
                finish();
                break;
            case R.id.data_status:
                // Retries only from the error or empty states, so taps while loading don't start
                // duplicate requests.
                if (mDataStatusView.getCurrentStatus() == DataStatusView.Status.ERROR
                        || mDataStatusView.getCurrentStatus() == DataStatusView.Status.NO_GOODS_DATA){
                    mDataStatusView.setStatus(DataStatusView.Status.LOADING);
                    mPage = 1;
                    refreshData(mSearchKey,mSort);
                }
                break;
            default:
                break;
        }
    }

    /**
     *
     *  价格排序
     */
    private void refreshPriceUI() {
        mSortDefaultBtn.setTextColor(getResources().getColor(R.color.gray_light));
        mSortPriceBtn.setTextColor(getResources().getColor(R.color.main_color));
        Drawable drawable = getResources().getDrawable(R.drawable.price_defult_icon);
        // Cycles the price order: from 0 or 2 it goes to 1, and from 1 to 2, so repeated taps
        // alternate between the two price directions.
        if(mSort.equals("0") ||mSort.equals("2") ){
            mSort = "1"; // 价格从高到低
            drawable = getResources().getDrawable(R.drawable.price_higher_icon);
        }else if(mSort.equals("1") ){
            mSort = "2"; // 价格从低到高
            drawable = getResources().getDrawable(R.drawable.price_lower_icon);
        }
        // setCompoundDrawables draws nothing without explicit bounds, unlike
        // setCompoundDrawablesWithIntrinsicBounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mSortPriceBtn.setCompoundDrawables(null, null, drawable, null);
    }


    /**
     * 下拉和滑动到底部执行的是方法
     */
    private void setRefresh(){
        mRecyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 through initData, which in search mode shows the
                // history panel instead of sending a request.
                RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                mRecyclerView.setRefreshProgressStyle(22);
                mRecyclerView.setArrowImageView(R.drawable.progress_circle);
                mPage = 1;
                initData();
            }

            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {
            }

            @Override
            public void onBottom() {
                // mPage is the next page to request, so once it exceeds mTotalPage every page has
                // been loaded.
                if (mPage > mTotalPage){
                    mRecyclerView.setNoMore(true);
                    RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.TheEnd);
                    return;
                }
                RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Loading);
                refreshData(mSearchKey,mSort);
            }
        });
        //-----------------------首页样式 adapter 响应回调------------------------------------
        if (mIsHomeListInfo){
            mHomeListTypeAdapter.setItemOnClick(new HomeListTypeAdapter.itemClickLister() {
                @Override
                public void itemClick(int position,String id) {
                    // The home-style adapter hands back the id string; parseInt throws
                    // NumberFormatException if it isn't a decimal integer.
                    int proid = Integer.parseInt(id);
                    Intent intent = new Intent(GoodsListActivity.this, GoodsDetailsActivity.class);
                    intent.putExtra(Constants.PROID, proid);
                    startActivity(intent);
                }
                // 加入购物车
                @Override
                public void itemAddShoppingClick(int position, MainData.DataBean data) {
                    // Adding to the cart is handed to AddToShoppingCart, which gets the item and
                    // the status view.
                    new AddToShoppingCart(GoodsListActivity.this, data, mDataStatusView).initCart();
                }
            });
        }else {
            mListAdapter.setItemOnClick(new MainRecycleViewAdapter.itemClickLister() {
                @Override
                public void itemClick(int position) {
                    // This adapter reports only a position, so the id is read from mList, the list
                    // it displays.
                    int proid = Integer.parseInt(mList.get(position).getId());
                    Intent intent = new Intent(GoodsListActivity.this, GoodsDetailsActivity.class);
                    intent.putExtra(Constants.PROID, proid);
                    startActivity(intent);
                }
                // 加入购物车
                @Override
                public void itemAddShoppingClick(int position) {
                    MainData.DataBean data = mList.get(position);
                    new AddToShoppingCart(GoodsListActivity.this, data, mDataStatusView).initCart();
                }
            });
        }
    }



    /**
     * 保存记录
     */
    public void saveHistory() {
        // Called after a search is submitted; it stores the keyword unless it is empty or already
        // listed.
        String history_keyword = mEdSearch.getText().toString();
        String allHistoryKeyword = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD, "");
        boolean flag = false;
        // Exact, case-sensitive match against the loaded list.
        for (int i = 0; i < mHistoryKeywords.size(); i++) {
            if (history_keyword.equals(mHistoryKeywords.get(i))) {
                flag = true;
            }
        }
        if (!TextUtils.isEmpty(history_keyword) && !flag) {
            // With 20 or more entries, the entry at index 19 is dropped from both the list and the
            // stored string before the new one goes to the front.
            if (mHistoryKeywords.size()>19){
                allHistoryKeyword = allHistoryKeyword.replace(","+mHistoryKeywords.get(19).toString()+",",",");
                mHistoryKeywords.remove(mHistoryKeywords.get(19));
            }
            // Prepends to the stored string: a stored "a,b" plus "c" becomes "c,a,b", and a first
            // save with nothing stored writes "c,", which reads back as one entry.
            mEditor.putString(KEY_SEARCH_HISTORY_KEYWORD, history_keyword + "," + allHistoryKeyword);
            // commit writes synchronously, so the history is on disk before the method returns.
            mEditor.commit();
            mHistoryKeywords.add(0,history_keyword);
        }
        mArrAdapter.notifyDataSetChanged();
    }
}
