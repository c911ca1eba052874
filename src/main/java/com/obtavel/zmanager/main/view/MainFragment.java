/*
 * Builds the home screen of a shopping client: a pull-to-refresh product list whose header holds a
 * banner pager with dot indicators, a shop title and logo, up to eight category buttons and a
 * scrolling news strip. onCreateView sets things up in a fixed order, and initData then drives the
 * paging. The mPage counter is shared with the refresh, bottom-reached and retry handlers, and
 * initData also fires the banner and module requests. Every response passes through
 * MyUtils.parseFlagJson, which calls onComplete or onError. Results land in mList and mBannerList,
 * which the adapters read, and the list-or-grid choice is stored through UserUtil.
 */
package com.obtavel.zmanager.main.view;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.obtavel.zmanager.MApplication;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.category.GoodsListActivity;
import com.obtavel.zmanager.common.Constants;
import com.obtavel.zmanager.main.adapter.FocusViewAdapter;
import com.obtavel.zmanager.main.adapter.HomeMainAdapter;
import com.obtavel.zmanager.main.api.AddToShoppingCart;
import com.obtavel.zmanager.main.model.BannerData;
import com.obtavel.zmanager.main.model.MainData;
import com.obtavel.zmanager.main.model.MainModuleBean;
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
import de.hdodenhof.circleimageview.CircleImageView;
import com.obtavel.zmanager.view.DataStatusView;
import com.obtavel.zmanager.view.NestableViewPager;
import com.obtavel.zmanager.view.ToastUtil;
import com.obtavel.zmanager.view.customView.HorizontalScrollLayout;
import com.obtavel.zmanager.view.recyleview.recyclerview.LRecyclerView;
import com.obtavel.zmanager.view.recyleview.recyclerview.LRecyclerViewAdapter;
import com.obtavel.zmanager.view.recyleview.util.RecyclerViewStateUtils;
import com.obtavel.zmanager.view.recyleview.util.RecyclerViewUtils;
import com.obtavel.zmanager.view.recyleview.view.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main Fragment
 */
public class MainFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener{
    /**
     * Mirror the adapter's item types, so setup and the toggle click pass the exact values
     * HomeMainAdapter switches on.
     */
    public final static int LIST_TYPE = HomeMainAdapter.LIST_TYPE;
    public final static int GRID_TYPE = HomeMainAdapter.GRID_TYPE;

    private View mView;
    private LayoutInflater mInflater;
    private TextView mSearchView;
    private NestableViewPager mAdViewPager;
    private RadioGroup mFocusPoint;
    public static final String TAG = "MainFragment";
    private DataStatusView mDataStatusView;
    /**
     * Accumulates products across pages and is handed to HomeMainAdapter at construction. The
     * click callbacks index into it by position, and it is cleared whenever page 1 is loaded.
     */
    private List<MainData.DataBean> mList = new ArrayList<>();
    private LRecyclerView mRecyclerView;
    private View mTopViewPagerView;
    /**
     * Parsed from the server's TotalPages on each successful list response. onBottom compares
     * mPage against it to decide whether another page exists.
     */
    private int mTotalPage;
    // 轮播图list
    private List<BannerData> mBannerList = new ArrayList<>();
    private HomeMainAdapter mHomeListTypeAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private FocusViewAdapter focusListAdapter;
    // home首页的页码
    private int mPage = 1;
    /**
     * Built in initOptions and passed to FocusViewAdapter, so it must exist before initBannerView
     * runs.
     */
    private DisplayImageOptions mOptions;
    private MainData mMainData;
    private ImageView mIvChangeListIcon;

    //首页商业，moduleTitle,moduleLogo,mainFunction
    private LinearLayout mLlModuleParent;
    private ImageView mIvModuleIcon;
    private TextView mTvModuleTitle;
    private LinearLayout mLlMainFunction;
    private LinearLayout mLlFunctionBtn;
    private LinearLayout mLlFunctionPart1;
    private LinearLayout mLlFunctionPart2;
    private LinearLayout mLlFunctionBtn8;
    private LinearLayout mLlFunctionBtn7;
    private LinearLayout mLlFunctionBtn6;
    private LinearLayout mLlFunctionBtn5;
    private LinearLayout mLlFunctionBtn4;
    private LinearLayout mLlFunctionBtn3;
    private LinearLayout mLlFunctionBtn2;
    private LinearLayout mLlFunctionBtn1;
    private CircleImageView mIvFunctionBtn1;
    private TextView mTvFunctionBtn1;
    private CircleImageView mIvFunctionBtn2;
    private TextView mTvFunctionBtn2;
    private CircleImageView mIvFunctionBtn3;
    private TextView mTvFunctionBtn3;
    private CircleImageView mIvFunctionBtn4;
    private TextView mTvFunctionBtn4;
    private CircleImageView mIvFunctionButn1;
    private CircleImageView mIvFunctionBtn5;
    private TextView mTvFunctionBtn5;
    private CircleImageView mIvFunctionBtn6;
    private TextView mTvFunctionBtn6;
    private CircleImageView mIvFunctionBtn7;
    private TextView mTvFunctionBtn7;
    private CircleImageView mIvFunctionBtn8;
    private TextView mTvFunctionBtn8;
    private LinearLayout mLlShopNews;
    private HorizontalScrollLayout mMainShopNews;
    /**
     * Category button data from the latest module response; showFunction binds at most its first
     * eight entries.
     */
    private List<MainModuleBean.PersonalCateBean> mPersonalCate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters. mInflater and mView are read by initView. initView creates
        // mAdViewPager and mHomeListTypeAdapter, which initBannerView and setRefresh then use.
        // initData comes last because it touches the status view and the recycler.
        mInflater = inflater;
        mView = mInflater.inflate(R.layout.main_fragment_layout, null);
        initOptions();
        initView();
        initBannerView();
        setRefresh();
        // The first load runs with mPage at 1, so it also requests the banner list.
        initData();

        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Restores home content cached by UserUtil, at most once: it returns when detached or when
     * mMainData is already set. An empty cache only shows the status view before requesting fresh
     * data. Otherwise it deserializes the cache, but if mList is still empty it shows NO_DATA and
     * returns without requesting anything.
     */
    private void onPageStart(){
        if(getActivity()==null||mMainData!=null){
            return;
        }
        if(TextUtils.isEmpty(UserUtil.getMainInfo(getActivity()))){
            mDataStatusView.setVisibility(View.VISIBLE);
        }else{
            mMainData = FastJSONHelper.deserialize(UserUtil.getMainInfo(getActivity()), MainData.class);
            if(!TextUtils.isEmpty(UserUtil.getBannerInfo(getActivity()))){
                mBannerList = FastJSONHelper.deserializeList(UserUtil.getBannerInfo(getActivity()), BannerData.class);
            }
            if(UserUtil.getIsHomeListInfo(getActivity())){
                mHomeListTypeAdapter.notifyDataSetChanged();
            }else{
                mHomeListTypeAdapter.notifyDataSetChanged();
            }

            if(mList.size()==0){
                if(!mDataStatusView.isShown()){
                    mDataStatusView.setVisibility(View.VISIBLE);
                }
                mDataStatusView.setStatus(DataStatusView.Status.NO_DATA);
                return;
            }
            if(UserUtil.getIsHomeListInfo(getActivity())){
                mHomeListTypeAdapter.setDataList(mList);
            }else{
                mHomeListTypeAdapter.setDataList(mList);
            }

            mDataStatusView.setVisibility(View.GONE);
            // Moves past page 1 once cached content is on screen. The initData call below then
            // asks for page 2 and skips the banner request, because that request only fires when
            // mPage is 1.
            mPage++;
            if(!TextUtils.isEmpty(UserUtil.getBannerInfo(getActivity()))){
                updateBannerUI();

            }
        }
        // Reached both when the cache was empty and when cached items were shown; in the first
        // case mPage is still 1.
        initData();

    }

    /**
     * Finds the list and builds the header. The header is inflated on its own and attached through
     * RecyclerViewUtils.setHeaderView, so the pager, dots, toggle icon and buttons are looked up
     * on mTopViewPagerView, not mView. LRecyclerViewAdapter wraps HomeMainAdapter to host that
     * header and the footer.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void initView() {
        mDataStatusView = (DataStatusView)mView.findViewById(R.id.data_status);
        mDataStatusView.setOnClickListener(this);

        mRecyclerView = (LRecyclerView) mView.findViewById(R.id.my_home_list);
        mTopViewPagerView = mInflater.inflate(R.layout.home_top_viewpager, null);

        // A stored true means single-column list mode, false means grid. The same flag picks the
        // toggle icon below: list mode shows icon_home_normal, grid mode shows icon_home_list.
        boolean isHomeListTypeInfo = UserUtil.getIsHomeListInfo(getActivity());
        mHomeListTypeAdapter = new HomeMainAdapter(mList, getActivity());
        // 单列或网格布局
        if(isHomeListTypeInfo){
            mHomeListTypeAdapter.setItemType(LIST_TYPE);
        }else{
            mHomeListTypeAdapter.setItemType(GRID_TYPE);
        }

        mLRecyclerViewAdapter = new LRecyclerViewAdapter(getActivity(), mHomeListTypeAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        //开启下拉刷新
        mRecyclerView.setPullRefreshEnabled(true);

        // 加载更多
        LoadingFooter footerView = new LoadingFooter(getActivity());
        // initData and onBottom switch this footer between Normal, Loading, TheEnd and
        // NetWorkError.
        RecyclerViewUtils.setFooterView(mRecyclerView, footerView);

        // add a HeaderView
        RecyclerViewUtils.setHeaderView(mRecyclerView, mTopViewPagerView);

        mAdViewPager = (NestableViewPager)mTopViewPagerView.findViewById(R.id.focusPager);
        mFocusPoint = (RadioGroup)mTopViewPagerView.findViewById(R.id.focusPoint);
        mIvChangeListIcon = (ImageView) mTopViewPagerView.findViewById(R.id.iv_change_list_icon);
        if(isHomeListTypeInfo){
            mIvChangeListIcon.setBackgroundResource(R.drawable.icon_home_normal);
        }else{
            mIvChangeListIcon.setBackgroundResource(R.drawable.icon_home_list);
        }
        mIvChangeListIcon.setOnClickListener(this);
        initFunctionBtnView(mTopViewPagerView);

    }

    /**
     * Binds the header's title block, two rows of four buttons (1–4 in part 1, 5–8 in part 2) and
     * the news strip. Clicks on the button containers reach onClick, which has no case for them
     * and ignores them; category navigation is attached to the images in setFunctionBtn instead.
     */
    public void initFunctionBtnView(View v) {
        // 主模块 以及功能按钮部分

        mIvModuleIcon = (ImageView) v.findViewById(R.id.iv_module_icon);
        mTvModuleTitle = (TextView) v.findViewById(R.id.tv_module_title);
        mLlModuleParent = (LinearLayout) v.findViewById(R.id.ll_module_parent);
        mLlMainFunction = (LinearLayout) v.findViewById(R.id.ll_main_function);
        mLlFunctionBtn = (LinearLayout) v.findViewById(R.id.ll_function_btn);
        mLlFunctionPart1 = (LinearLayout) v.findViewById(R.id.ll_function_part_1);
        mLlFunctionBtn1 = (LinearLayout) v.findViewById(R.id.ll_function_btn1);
        mIvFunctionBtn1 = (CircleImageView) v.findViewById(R.id.iv_function_btn_1);
        mTvFunctionBtn1 = (TextView)v.findViewById(R.id.tv_function_btn_1);
        mLlFunctionBtn2 = (LinearLayout) v.findViewById(R.id.ll_function_btn2);
        mIvFunctionBtn2 = (CircleImageView) v.findViewById(R.id.iv_function_btn_2);
        mTvFunctionBtn2 = (TextView)v.findViewById(R.id.tv_function_btn_2);
        mLlFunctionBtn3 = (LinearLayout) v.findViewById(R.id.ll_function_btn3);
        mIvFunctionBtn3 = (CircleImageView) v.findViewById(R.id.iv_function_btn_3);
        mTvFunctionBtn3 = (TextView)v.findViewById(R.id.tv_function_btn_3);
        mLlFunctionBtn4 = (LinearLayout) v.findViewById(R.id.ll_function_btn4);
        mIvFunctionBtn4 = (CircleImageView) v.findViewById(R.id.iv_function_btn_4);
        mTvFunctionBtn4 = (TextView)v.findViewById(R.id.tv_function_btn_4);
        mLlFunctionPart2 = (LinearLayout) v.findViewById(R.id.ll_function_part_2);
        mLlFunctionBtn5 = (LinearLayout) v.findViewById(R.id.ll_function_btn5);
        mIvFunctionBtn5 = (CircleImageView) v.findViewById(R.id.iv_function_btn_5);
        mTvFunctionBtn5 = (TextView)v.findViewById(R.id.tv_function_btn_5);
        mLlFunctionBtn6 = (LinearLayout) v.findViewById(R.id.ll_function_btn6);
        mIvFunctionBtn6 = (CircleImageView) v.findViewById(R.id.iv_function_btn_6);
        mTvFunctionBtn6 = (TextView)v.findViewById(R.id.tv_function_btn_6);
        mLlFunctionBtn7 = (LinearLayout) v.findViewById(R.id.ll_function_btn7);
        mIvFunctionBtn7 = (CircleImageView) v.findViewById(R.id.iv_function_btn_7);
        mTvFunctionBtn7 = (TextView)v.findViewById(R.id.tv_function_btn_7);
        mLlFunctionBtn8 = (LinearLayout) v.findViewById(R.id.ll_function_btn8);
        mIvFunctionBtn8 = (CircleImageView) v.findViewById(R.id.iv_function_btn_8);
        mTvFunctionBtn8 = (TextView)v.findViewById(R.id.tv_function_btn_8);

        mLlShopNews = (LinearLayout) v.findViewById(R.id.ll_shop_news);
        mMainShopNews = (HorizontalScrollLayout) v.findViewById(R.id.main_shop_news);

        mLlFunctionBtn1.setOnClickListener(this);
        mLlFunctionBtn2.setOnClickListener(this);
        mLlFunctionBtn3.setOnClickListener(this);
        mLlFunctionBtn4.setOnClickListener(this);
        mLlFunctionBtn5.setOnClickListener(this);
        mLlFunctionBtn6.setOnClickListener(this);
        mLlFunctionBtn7.setOnClickListener(this);
        mLlFunctionBtn8.setOnClickListener(this);

    }

    private void initBannerView(){
        // Fixes the banner height at two fifths of the screen width: 1080 px wide gives 1080*2/5 =
        // 432 px. It reads Constants.screenWidth at this moment.
        ViewGroup.LayoutParams layoutParams= mAdViewPager.getLayoutParams();
        layoutParams.width= ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height= Constants.screenWidth*2/5;
        mAdViewPager.setLayoutParams(layoutParams);

        // The adapter starts with the current mBannerList object. initBannerData later assigns a
        // new list to the field, so updateBannerUI pushes it in through setList.
        focusListAdapter = new FocusViewAdapter(mInflater, mBannerList, mOptions, getActivity());
        mAdViewPager.setAdapter(focusListAdapter);
        // Registers this fragment so onPageSelected can move the dot indicator.
        mAdViewPager.setOnPageChangeListener(this);

        // 搜索
        mSearchView = (TextView) mView.findViewById(R.id.tv_search_view);
        mSearchView.setOnClickListener(this);
    }



    /**
     * Requests one page of products. It returns when detached. When offline, it shows a toast,
     * puts the status view in ERROR, stops the refresh spinner and sets the footer to NetWorkError
     * without sending anything.
     */
    private void initData(){
        if(getActivity() == null){
            return;
        }
        if(!NetUtil.isNetworkAvailable(getActivity())){
            ToastUtil.showInfo(getActivity(), ToastUtil.Status.NET, getString(R.string.net_error));
            mDataStatusView.setStatus(DataStatusView.Status.ERROR);
            mRecyclerView.refreshComplete();
            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.NetWorkError);
            return;
        }

        // mPage为1时，先请求Banner数据
        if(mPage == 1){
            initBannerData();
        }
        // The module request is sent here and again after the list request is queued, so each call
        // issues it twice. Both responses write the same header views.
        getModules();
        // 设置请求参数
        JSONObject obj = new JSONObject();
        try {
            obj.put("token", UserUtil.getUserToken(MApplication.getInstance()));
            obj.put("PageIndex", mPage);
            // Six items per page: with TotalPages 3, pages 1 to 3 yield at most 18 items.
            obj.put("PageSize", 6);
            // The version is sent as "and" plus the version code, for example 12 becomes "and12".
            // The banner and module requests send it the same way.
            obj.put("Version", "and" + MApplication.versionCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtils.e(TAG, "initData: ===PageIndex=" + mPage);
        NetContent.postJsonObject("https://api.shop-service.example/api/Sku/GetSkuList", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                MyUtils.parseFlagJson(response.toString(), new RequestListener() {
                    @Override
                    public void onComplete(String response) {
                        LogUtils.e(TAG, "list: ===response=" + response);
                        // Fills mMainData from the response's data object. Products and the page
                        // total are used only when TotalPages is non-empty; otherwise the list and
                        // footer stay as they were.
                        mMainData = FastJSONHelper.deserialize(MyUtils.getJsonObjData(response).toString(), MainData.class);
                        if(!TextUtils.isEmpty(mMainData.getTotalPages())){
                            // A TotalPages value that is not numeric throws NumberFormatException
                            // out of this callback.
                            mTotalPage = Integer.parseInt(mMainData.getTotalPages());
                            if(mPage==1){
                                // Page 1 replaces the list; later pages append to it.
                                mList.clear();
                            }
                            mList.addAll(mMainData.getData());
                            // An empty result leaves mPage unchanged, so a retry or refresh asks
                            // for the same page again.
                            if(mList.size()==0){
                                if(!mDataStatusView.isShown()){
                                    mDataStatusView.setVisibility(View.VISIBLE);
                                }
                                mDataStatusView.setStatus(DataStatusView.Status.NO_DATA);
                                return;
                            }
                            mHomeListTypeAdapter.setDataList(mList);
                            mHomeListTypeAdapter.notifyDataSetChanged();
                            mDataStatusView.setVisibility(View.GONE);
                            // mPage now points at the next page. For example, after page 1 of 3,
                            // mPage is 2, and onBottom's test 2 > 3 is false, so it loads more.
                            mPage++;
                            // 最后一页。。。
                            if(mTotalPage<=1){
                                RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.TheEnd);
                            }else{
                                RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                            }
                        }
                    }

                    @Override
                    public void onError(String errorMsg, int errorCode) {
                        LogUtils.e(TAG, "onError: ===errorMsg=" + errorMsg);
                        // A first-page failure shows the full ERROR view, which onClick accepts as
                        // a retry. Failures on later pages keep the loaded list and only show a
                        // toast.
                        if (mPage==1) {
                            mDataStatusView.setVisibility(View.VISIBLE);
                            mDataStatusView.setStatus(DataStatusView.Status.ERROR);
                        }else{
                            ToastUtil.showInfo(getActivity(), ToastUtil.Status.LOG_ERROR, errorMsg);
                        }
                        mRecyclerView.refreshComplete();
                    }
                });
                // Runs after parseFlagJson returns, whichever listener method it called, so the
                // spinner stops on both outcomes.
                mRecyclerView.refreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mPage==1) {
                    mDataStatusView.setVisibility(View.VISIBLE);
                    mDataStatusView.setStatus(DataStatusView.Status.ERROR);
                }else{
                    ToastUtil.showInfo(getActivity(), ToastUtil.Status.LOG_ERROR, MApplication.getInstance().getString(R.string.net_error));
                }
                mRecyclerView.refreshComplete();
            }
        }, obj);
        getModules();

    }

    /**
     *  获取Banner数据
     */
    private void initBannerData(){
        JSONObject bannerObj = new JSONObject();
        try {
            bannerObj.put("token", UserUtil.getUserToken(MApplication.getInstance()));
            bannerObj.put("Version", "and" + MApplication.versionCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.e(TAG, "initBannerData: ===request");
        NetContent.postJsonObject("https://api.shop-service.example/api/Shop/GetAppSupplierHomeAdList", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                MyUtils.parseFlagJson(response.toString(), new RequestListener() {
                    @Override
                    public void onComplete(String response) {
                        LogUtils.e(TAG, "initBannerData: ===response=" + response);
                        if(getActivity() == null){
                            return;
                        }
                        List<BannerData> bannerList = FastJSONHelper.deserializeList(MyUtils.getJsonArrayData(response.toString()).toString(), BannerData.class);
                            // mPage is read when the reply arrives, not when it was sent. If the
                            // list reply came first and raised mPage to 2, this branch is skipped
                            // and the banners are neither shown nor cached. If this reply comes
                            // first, the clearing of mList happens before the list reply fills it.
                            if(mPage==1){
                                mBannerList.clear();
                                focusListAdapter.notifyDataSetChanged();
                                mList.clear();
                                mHomeListTypeAdapter.notifyDataSetChanged();
                                mBannerList = bannerList;
                                updateBannerUI();

                                // 缓存轮播图数据
                                UserUtil.saveBannerInfo(getActivity(), MyUtils.getJsonArrayData(response.toString()).toString());
                            }



                    }

                    @Override
                    public void onError(String errorMsg, int errorCode) {
                        LogUtils.e(TAG, "onError: ===errorMsg=" + errorMsg);

                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, bannerObj);

    }

    /**
     * 获取主模块 商铺信息，以及功能模块数据
     */

    private void getModules() {
        // 设置请求参数
        JSONObject modulePar = new JSONObject();
        try {
            modulePar.put("token", UserUtil.getUserToken(MApplication.getInstance()));
            modulePar.put("Version", "and" + MApplication.versionCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts the token and version. On success it fills the shop title and logo, the category
        // buttons and the news strip. On a flagged or network error it hides the function block,
        // the buttons and the news strip.
        NetContent.postJsonObject("https://api.shop-service.example/api/shop/GetPersonalCate", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.e(TAG, "onResponse ===Modules=" + response.toString());
                MyUtils.parseFlagJson(response.toString(), new RequestListener() {
                    @Override
                    public void onComplete(String response) {
                        if(getActivity() == null){
                            return;
                        }
                        // A reply without data reads as an empty module: no header, buttons or news.
                        JSONObject moduleData = MyUtils.getJsonObjData(response);
                        // A reply without a data object falls back to an empty bean. The size()
                        // checks below then run on whatever lists that bean returns.
                        MainModuleBean mainModuleBean = moduleData == null ? new MainModuleBean() : FastJSONHelper.deserialize(moduleData.toString(), MainModuleBean.class);
                        mPersonalCate = mainModuleBean.getPersonalCate();
                        List<MainModuleBean.ShopNewsBean> shopNews = mainModuleBean.getShopNews();

                        // The title block appears only when both company and logo are non-empty; a
                        // missing value hides the whole block.
                        if(mainModuleBean!=null&&!TextUtils.isEmpty(mainModuleBean.getCompany())&&!TextUtils.isEmpty(mainModuleBean.getLogo())){
                            mLlModuleParent.setVisibility(View.VISIBLE);
                            mTvModuleTitle.setText(mainModuleBean.getCompany());
                            // Glide loads the logo asynchronously. The getActivity check above
                            // ensures Glide.with gets an attached activity.
                            Glide.with(getActivity()).load(mainModuleBean.getLogo()).into(mIvModuleIcon);
                        }else{
                            mLlModuleParent.setVisibility(View.GONE);
                        }
                        if(mPersonalCate.size()==0){
                            mLlFunctionBtn.setVisibility(View.GONE);
                        }else{
                            mLlFunctionBtn.setVisibility(View.VISIBLE);
                            showFunction(mPersonalCate);
                        }

                        if(shopNews.size()==0){
                            mLlShopNews.setVisibility(View.GONE);
                        }else{
                            mLlShopNews.setVisibility(View.VISIBLE);
                            showShopNews(shopNews);
                        }



                    }

                    @Override
                    public void onError(String errorMsg, int errorCode) {

                        // Only the function block, the buttons and the news are hidden; the shop
                        // title block keeps whatever the last success set.
                        if(mLlMainFunction!=null){mLlMainFunction.setVisibility(View.GONE);}
                        if(mLlFunctionBtn!=null){mLlFunctionBtn.setVisibility(View.GONE);}
                        if(mLlShopNews!=null){mLlShopNews.setVisibility(View.GONE);}
                    }
                });

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(mLlMainFunction!=null){mLlMainFunction.setVisibility(View.GONE);}
                if(mLlFunctionBtn!=null){mLlFunctionBtn.setVisibility(View.GONE);}
                if(mLlShopNews!=null){mLlShopNews.setVisibility(View.GONE);}
            }
        }, modulePar);
    }

    /**
     * Hands the news items to HorizontalScrollLayout along with an empty view list. The click
     * listener has an empty body, so tapping a news item does nothing.
     */
    private void showShopNews(List<MainModuleBean.ShopNewsBean> shopNewsAdd) {
        mMainShopNews.setViews(new ArrayList<View>(),shopNewsAdd);
        mMainShopNews.setOnNewsClickListener(new HorizontalScrollLayout.OnNewsClickListener() {
            @Override
            public void onNoticeClick(int position, String info) {
            }

        });

    }


    /**
     * 显示主模块中的功能模块
     */
    private void showFunction(List<MainModuleBean.PersonalCateBean> mFunctionalModule) {
        // Sizes the rows and hides unused slots before binding. The loop then binds entries 0 to 7
        // to buttons 1 to 8 and ignores any entry from index 8 on.
        setInvisiable(mFunctionalModule.size());
        // 升序绑定功能模块数据
        for (int i = 0; i < mFunctionalModule.size(); i++) {
            final MainModuleBean.PersonalCateBean btnListBean = mFunctionalModule.get(i);
            if (i == 0) {
                setFunctionBtn(mIvFunctionBtn1, mTvFunctionBtn1, btnListBean);

            }

            if (i == 1) {
                setFunctionBtn(mIvFunctionBtn2, mTvFunctionBtn2, btnListBean);
            }

            if (i == 2) {
                setFunctionBtn(mIvFunctionBtn3, mTvFunctionBtn3, btnListBean);
            }

            if (i == 3) {
                setFunctionBtn(mIvFunctionBtn4, mTvFunctionBtn4, btnListBean);
            }

            if (i == 4) {
                setFunctionBtn(mIvFunctionBtn5, mTvFunctionBtn5, btnListBean);
            }

            if (i == 5) {
                setFunctionBtn(mIvFunctionBtn6, mTvFunctionBtn6, btnListBean);
            }

            if (i == 6) {
                setFunctionBtn(mIvFunctionBtn7, mTvFunctionBtn7, btnListBean);
            }

            if (i == 7) {
                setFunctionBtn(mIvFunctionBtn8, mTvFunctionBtn8, btnListBean);
            }
        }

    }

    /**
     * 根据父模块中的子模块数量，来设置显示哪些子模块
     *
     * @param size
     */
    private void setInvisiable(int size) {

        // With more than four entries, the whole button area gets two rows' height: 160/640 of the
        // screen height, so 1280 px tall gives 320 px. With four or fewer, only row one is sized,
        // to 78/640 (1280 gives 156 px), and row two is removed.
        if (size > 4) {
            ViewGroup.LayoutParams layoutParams = mLlFunctionBtn.getLayoutParams();
            layoutParams.width = Constants.screenWidth;
            layoutParams.height = Constants.screenHeight * 160 / 640;
            mLlFunctionBtn.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = mLlFunctionPart1.getLayoutParams();
            layoutParams.width = Constants.screenWidth;
            layoutParams.height = Constants.screenHeight * 78 / 640;
            mLlFunctionPart1.setLayoutParams(layoutParams);
            mLlFunctionPart2.setVisibility(View.GONE);
        }

        // The cases fall through on purpose. Size 1 hides slots 2, 3 and 4; size 2 hides 3 and 4;
        // size 3 hides 4. Likewise size 5 hides 6, 7 and 8; size 6 hides 7 and 8; size 7 hides 8.
        // Sizes 4 and 8 hide nothing, and sizes above 8 match no case. INVISIBLE keeps the
        // remaining buttons in their grid positions.
        switch (size) {
            case 0:
                mLlFunctionBtn.setVisibility(View.GONE);
                break;

            case 1:
                mLlFunctionBtn2.setVisibility(View.INVISIBLE);
            case 2:
                mLlFunctionBtn3.setVisibility(View.INVISIBLE);
            case 3:
                mLlFunctionBtn4.setVisibility(View.INVISIBLE);
                break;

            case 5:
                mLlFunctionBtn6.setVisibility(View.INVISIBLE);
            case 6:
                mLlFunctionBtn7.setVisibility(View.INVISIBLE);
            case 7:
                mLlFunctionBtn8.setVisibility(View.INVISIBLE);
                break;
        }

    }

    /**
     * Loads the category image and name into one slot and makes the icon square at 42/360 of the
     * screen width: 360 px gives 42, 1080 px gives 126. Tapping the image opens GoodsListActivity
     * with the entry's CategoryId.
     */
    private void setFunctionBtn(ImageView iv, TextView tv, final MainModuleBean.PersonalCateBean btnListBean) {

        Glide.with(getActivity()).load(btnListBean.getImage()).into(iv);
        tv.setText(btnListBean.getCategoryName());

        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        layoutParams.height = Constants.screenWidth*42/360;
        layoutParams.width = Constants.screenWidth*42/360;
        iv.setLayoutParams(layoutParams);

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转商品列表活动
                Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                // 获得该功能模块下的所有商品的CategoryId
                intent.putExtra("CategoryId", btnListBean.getCategoryId());
                startActivity(intent);
            }
        });
    }


    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void updateBannerUI(){
        if(mBannerList==null||mBannerList.size()<=0){
            return;
        }
        if(focusListAdapter==null){
            focusListAdapter = new FocusViewAdapter(getActivity().getLayoutInflater(), mBannerList, mOptions, getActivity());
            mAdViewPager.setAdapter(focusListAdapter);
        }
        focusListAdapter.setList(mBannerList);
        focusListAdapter.notifyDataSetChanged();
        // 根据mBannerList的大小让它处于i%n==0的位置
        if(mBannerList.size()>1){
            // Starts at the banner count times 250, which is always a multiple of the count. With
            // 4 banners that is item 1000, and 1000 % 4 == 0, so onPageSelected maps it to dot 0.
            mAdViewPager.setCurrentItem(mBannerList.size()*250);
            if(mFocusPoint!=null&&mFocusPoint.getChildAt(0)!=null){
                mFocusPoint.check(mFocusPoint.getChildAt(0).getId());
            }
        }
        // A single banner still reaches initPoint, which clears the old dots and adds none.
        if(mBannerList.size()>=1){
            initPoint(mBannerList.size());
        }
    }

    // 根据传入的size，来加入RadioButton
    private void initPoint(int size){
        // Inflates one RadioButton per banner with mFocusPoint as parent, so the button has
        // MarginLayoutParams to cast. The later setMargins(10,0,10,0) replaces the dip-based left
        // and right margins with 10 raw pixels.
        mFocusPoint.removeAllViews();
        if(size>1){
            for(int i=0; i<size; i++){
                RadioButton radioButton = (RadioButton) mInflater.inflate(R.layout.focus_radio_button, mFocusPoint, false);
                RadioGroup.MarginLayoutParams params = (RadioGroup.MarginLayoutParams) radioButton.getLayoutParams();
                params.leftMargin = CommonUtils.dip2px(getActivity(), 5.0F);
                params.rightMargin = CommonUtils.dip2px(getActivity(), 5.0F);
                params.setMargins(10,0,10,0);
                mFocusPoint.addView(radioButton, params);
                if(i==0){
                    // The first dot is checked as soon as it is added, while it is still the only
                    // child.
                    changePoint(0);
                }
            }
        }
    }

    /**
     * Checks the dot at index num and leaves every other dot to the RadioGroup's single-choice
     * rule. An index outside the children changes nothing.
     */
    private void changePoint(int num){
        int count = mFocusPoint.getChildCount();
        for(int i=0; i<count; i++){
            RadioButton temp = (RadioButton) mFocusPoint.getChildAt(i);
            if(i==num){
                mFocusPoint.check(temp.getId());
            }
        }
    }

    private void setRefresh(){
        mRecyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh resets the footer, sets the spinner style, and sends mPage back
                // to 1, so initData clears the list and fetches the banners again.
                RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                mRecyclerView.setRefreshProgressStyle(22);
                mRecyclerView.setArrowImageView(R.drawable.progress_circle);
                mPage=1;
                // 获取数据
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
                // mPage is the next page to fetch. With TotalPages 2, after two loads mPage is 3,
                // and 3 > 2 marks the end. Otherwise the footer shows Loading and the next page is
                // requested.
                if (mPage>mTotalPage) {
                    mRecyclerView.setNoMore(true);
                    RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.TheEnd);
                }else {
                    RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Loading);
                    initData();
                }
            }

        });

        mHomeListTypeAdapter.setItemOnClick(new HomeMainAdapter.itemClickLister() {
            @Override
            public void itemClick(int i, String proid) {
                // The product id arrives as a string; a non-numeric value throws
                // NumberFormatException before any navigation.
                int goodsId = Integer.parseInt(proid);
                Intent intent=new Intent(getContext(), GoodsDetailsActivity.class);
                intent.putExtra(Constants.PROID, goodsId);
                startActivity(intent);
            }

            @Override
            public void itemAddShoppingClick(int i, MainData.DataBean bean) {
                AddToShoppingCart addCart = new AddToShoppingCart(getActivity(), bean, mDataStatusView);
                addCart.initCart();
            }

            // item的点击事件，跳转商品详情
            @Override
            public void itemClick(int postion) {
                // The adapter's position is used directly as an index into mList.
                MainData.DataBean bean = mList.get(postion);
                int goodsId = Integer.parseInt(bean.getId());
                Intent intent=new Intent(getContext(), GoodsDetailsActivity.class);
                intent.putExtra(Constants.PROID, goodsId);
                startActivity(intent);
            }

            // item上添加到购物车按钮的点击事件
            @Override
            public void itemAddShoppingClick(int postion) {
                final MainData.DataBean bean = mList.get(postion);
                // AddToShoppingCart receives the status view along with the activity and the
                // tapped product.
                AddToShoppingCart addCart = new AddToShoppingCart(getActivity(), bean, mDataStatusView);
                addCart.initCart();
            }
        });
    }


    private void initOptions() {
        // Empty image URIs show R.drawable.replace. Images are cached in memory and on disk, and
        // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4.
        mOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.replace)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry is accepted only from ERROR or NO_DATA. It shows LOADING and restarts from
            // page 1, which also refetches the banners.
            case R.id.data_status:
                // 只有失败或无数据状态，才可以点击重新获取数据
                if (mDataStatusView.getCurrentStatus() == DataStatusView.Status.ERROR
                        || mDataStatusView.getCurrentStatus() == DataStatusView.Status.NO_DATA) {
                    mDataStatusView.setStatus(DataStatusView.Status.LOADING);
                    mPage = 1;
                    initData();
                }
                break;

            case R.id.iv_change_list_icon:
                // Flips the stored flag. List mode shows icon_home_normal and grid mode
                // icon_home_list, and saving the flag makes the next initView start in the same
                // mode.
                boolean isHomeListTypeInfo = !UserUtil.getIsHomeListInfo(getActivity());
                if(isHomeListTypeInfo){
                    mIvChangeListIcon.setBackgroundResource(R.drawable.icon_home_normal);
                    mHomeListTypeAdapter.setItemType(LIST_TYPE);
                }else{
                    mIvChangeListIcon.setBackgroundResource(R.drawable.icon_home_list);
                    mHomeListTypeAdapter.setItemType(GRID_TYPE);
                }
                UserUtil.saveIsHomeListInfo(getActivity(), isHomeListTypeInfo);
                break;

            case R.id.tv_search_view:
                // 搜索框点击事件
                Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                // Opens the same GoodsListActivity that the category buttons open, here with the
                // boolean extra isSearch set to true instead of a CategoryId.
                intent.putExtra("isSearch", true);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Maps the pager position onto a dot: with 4 banners, position 1003 gives 1003 % 4 = 3,
        // the fourth dot.
        changePoint(position%mBannerList.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
