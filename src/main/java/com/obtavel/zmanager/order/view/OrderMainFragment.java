/*
 * Shows the order list screen: a title bar over a tab row bound to a pager of five child pages.
 * The first four pages are BaseOrderFragment pages, each filtered by a status string, and the
 * fifth is a RefundOrderFragment. The root view is inflated once and kept, but onStart rebuilds
 * the pages, the adapter and the tab styling every time it runs. Selecting a page asks that page
 * to send its load message. onResume reads one-shot flags from AtoAUtil to jump back to the first
 * tab. Tab spacing is set by reading TabLayout's internal tab strip through reflection.
 */
package com.obtavel.zmanager.order.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtavel.zmanager.R;
import com.obtavel.zmanager.order.adapter.OrderListAdapter;
import com.obtavel.zmanager.utils.AtoAUtil;
import com.obtavel.zmanager.utils.LogUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class OrderMainFragment extends Fragment {
    public   static final String TAG = "OrderMainFragment";
    private Context mContext;
    private View mView;
    private TextView mTvTitle;
    private ImageView mIvBack;
    private TabLayout mTbMainTitle;
    private ViewPager mVpMainContent;
    /**
     * Nothing shown changes this, so the pager opens on page 0, and page 0 is the page whose
     * position matches the current tab it is given.
     */
    private int curTab = 0;        //当前Tab标签
    private OrderListAdapter mOrderListAdapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mContext = container.getContext();
        // Later calls return the same kept view, so widgets found in initView stay the same
        // objects across view recreation.
        if (mView == null) {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.order_list_layout, container, false);
        }
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both run on every start, so each return to this fragment builds new child fragments and
        // a new adapter for the same pager.
        initView();
        initData();
    }

    private void initView() {
        mTvTitle = mView.findViewById(R.id.tv_title);
        mIvBack = mView.findViewById(R.id.iv_back);

        mTvTitle.setText(R.string.order_list_order);
        mIvBack.setVisibility(View.GONE);

        mTbMainTitle = mView.findViewById(R.id.tb_main_title);
        mVpMainContent = mView.findViewById(R.id.vp_main_content);
        // The pager keeps one page on each side of the current one alive, so moving two or more
        // tabs away can drop a page's view.
        mVpMainContent.setOffscreenPageLimit(1);
    }

    private void initData() {

        String[] titleArraysList = new String[5];
        titleArraysList[0] = getString(R.string.order_list_all_order);
        titleArraysList[1] = getString(R.string.order_list_obligation);
        titleArraysList[2] = getString(R.string.order_list_wait_received);
        titleArraysList[3] = getString(R.string.order_list_finish_order);
        titleArraysList[4] = getString(R.string.order_list_refund);

        //前四个Tab对应的订单状态，空字符串表示全部
        String[] bigStatusArraysList = {"", "1", "2", "3"};

        List<Fragment> fragmentList = new ArrayList<>();
        // Indexes 0 to 3 read bigStatusArraysList[i], for example i = 2 gives status "2" under the
        // wait-received title. Index 4 takes no status, which is why that array has only four
        // entries.
        for (int i = 0; i < titleArraysList.length; i++) {

            if ((i != 4)) {
                BaseOrderFragment mBaseOrderFragment = new BaseOrderFragment();
                mBaseOrderFragment.setBigStatus(bigStatusArraysList[i]);
                // Each page gets the same current tab and its own position. RefundOrderFragment
                // starts loading by itself only when the two are equal.
                mBaseOrderFragment.setCurrentTab(curTab);
                mBaseOrderFragment.setTabPosition(i);
                fragmentList.add(mBaseOrderFragment);
            } else {
                RefundOrderFragment mRefundOrderFragment = new RefundOrderFragment();
                mRefundOrderFragment.setCurrentTab(curTab);
                mRefundOrderFragment.setTabPosition(i);
                fragmentList.add(mRefundOrderFragment);
            }

        }

        mOrderListAdapter = new OrderListAdapter(getChildFragmentManager(), fragmentList, titleArraysList);
        mVpMainContent.setAdapter(mOrderListAdapter);
        mTbMainTitle.setupWithViewPager(mVpMainContent);
        mTbMainTitle.setSmoothScrollingEnabled(true);
        // Despite the names, both values are resolved color ints. Unselected text is gray, and the
        // selected text and the indicator share the main color.
        int textColorId = getResources().getColor(R.color.gray_dark);
        int tabColorId = getResources().getColor(R.color.main_color);
        mTbMainTitle.setTabTextColors(textColorId, tabColorId);
        mTbMainTitle.setSelectedTabIndicatorColor(tabColorId);
        mTbMainTitle.setTabMode(TabLayout.MODE_FIXED);
        // post defers the margin pass to a later turn of the main loop, after the setup calls here
        // have finished.
        mTbMainTitle.post(new Runnable() {
            @Override
            public void run() {
                setTabMargin(mTbMainTitle, 15, 15);
            }
        });
        mVpMainContent.setCurrentItem(curTab);
        // Set, not added: each start replaces the listener of the last start on the same pager.
        mVpMainContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // The casts rely on the loop above: position 4 always holds the
                // RefundOrderFragment and 0 to 3 hold BaseOrderFragment pages. On the refund page,
                // sendMessage loads only the first time per instance.
                if ((position != 4)) {
                    //刷新数据
                    BaseOrderFragment mBaseOrderFragment = (BaseOrderFragment) mOrderListAdapter.getItem(position);
                    mBaseOrderFragment.sendMessage();
                }else {
                    RefundOrderFragment mRefundOrderFragment = (RefundOrderFragment) mOrderListAdapter.getItem(position);
                    mRefundOrderFragment.sendMessage();
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e(TAG, "onResume: ====" + getUserVisibleHint());
        // Flags are only handled while this fragment reports itself as visible to the user.
        if (getUserVisibleHint()) {

            String status = (String) AtoAUtil.getData("RefundTab");
            String orderCode = (String)AtoAUtil.getData("Jpush_OrderCode");
            // A flag counts only when its stored value equals its own key name. The two checks are
            // independent, so both can fire in one resume, and each clears its key so it acts
            // once.
            if (!TextUtils.isEmpty(status) && status.equals("RefundTab")) {
                setTab(0);
                if (mTbMainTitle != null) {
                    setTabMargin(mTbMainTitle, 15, 15);
                }
                LogUtils.e(TAG, "onResume: ===RefundTab=");
                AtoAUtil.clearByKey("RefundTab");
            }

            if (!TextUtils.isEmpty(orderCode) && orderCode.equals("Jpush_OrderCode")) {
                setTab(0);
                if (mTbMainTitle != null) {
                    setTabMargin(mTbMainTitle, 15, 15);
                }
                LogUtils.e(TAG, "onResume: ===Jpush_OrderCode=");
                AtoAUtil.clearByKey("Jpush_OrderCode");
            }

        }
    }

    /**
     * Needs onStart to have run, because the pager and the adapter are created in initData.
     */
    public void setTab(int page) {
        mVpMainContent.setCurrentItem(page);
        mOrderListAdapter.notifyDataSetChanged();
    }

    /**
     * 通过反射设置TableLayout各个Tab的左右边距,就是两个Tab之间的距离
     *
     * @param tabLayout TableLayout
     * @param leftDip   左距离
     * @param rightDip  右距离
     */
    public static void setTabMargin(TabLayout tabLayout, int leftDip, int rightDip) {
        // getDeclaredField searches only the runtime class of the passed object, so the field must
        // be declared directly on that class.
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts dip to pixels using the system display metrics and truncates the result. For
        // example, 15 dip at density 2.0 gives 30 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 gives each tab an equal share of the strip. Padding is
            // cleared, so only the margins separate tabs: 15 + 15 dip gives 30 dip between
            // neighbours.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * Refreshes the pages and reapplies tab spacing. The null checks skip whichever part has not
     * been created yet, before the first onStart.
     */
    public void upDateItems() {
        if (mOrderListAdapter != null) {
            mOrderListAdapter.notifyDataSetChanged();
        }

        if (mTbMainTitle != null) {
            setTabMargin(mTbMainTitle, 15, 15);
        }

    }
}
