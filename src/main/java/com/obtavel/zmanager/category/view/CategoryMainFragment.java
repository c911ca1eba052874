/*
 * Shows a two-pane category browser: a left list of top-level categories and a right two-column
 * grid of their groups and sub-categories. Each onResume resets the selection to the first
 * category and posts the token and app version to the category endpoint. A successful reply fills
 * mCateList, which the left adapter reads directly, and the first category's groups are flattened
 * into header and item entries for the grid. Tapping a left entry rebuilds the grid from that
 * category, tapping a grid entry opens the goods list with its id, and tapping the error view
 * retries.
 */
package com.obtavel.zmanager.category.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtavel.zmanager.MApplication;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.category.GoodsListActivity;
import com.obtavel.zmanager.category.adapter.MenuChildCategoryAdapter;
import com.obtavel.zmanager.category.api.CateAccessor;
import com.obtavel.zmanager.category.model.CateData;
import com.obtavel.zmanager.category.model.MenuData;
import com.obtavel.zmanager.net.NetContent;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtavel.zmanager.personal.api.RequestListener;
import com.obtavel.zmanager.personal.api.UserUtil;
import com.obtavel.zmanager.utils.FastJSONHelper;
import com.obtavel.zmanager.utils.LogUtils;
import com.obtavel.zmanager.utils.MyUtils;
import com.obtavel.zmanager.view.DataStatusView;
import com.obtavel.zmanager.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品分类
 */

public class CategoryMainFragment extends Fragment implements View.OnClickListener {
    public final static String TAG = "CategoryMainFragment";

    /**
     * Top-level categories from the last successful reply; null until then, which the left adapter
     * treats as an empty list. Each reload replaces the whole list.
     */
    private List<CateData> mCateList;
    /**
     * Index into mCateList of the highlighted row; written through CateAdapter.setSelectPosition
     * and compared in getView, so only one row is highlighted at a time.
     */
    private int mSelectPosition;//选中的一级分类位置,默认第一个

    private CateAdapter mCateAdapter;//一级分类adapter
    private MenuChildCategoryAdapter mMenuChildAdapter;//子分类adapter

    private DataStatusView mDataStatusView;

    /**
     * Set in onAttach and used for inflating rows, building intents and showing toasts.
     */
    private Context mContext;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.category_fragment_view, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resets the highlight to row 0 because initData always refills the grid from the first
        // category; without this a category picked before leaving would stay highlighted over
        // another category's children.
        if (mCateAdapter != null) {
            mCateAdapter.setSelectPosition(0);
            mCateAdapter.notifyDataSetChanged();
        }

        // Runs on every resume, not just the first, so each return to the screen issues a fresh
        // request.
        initData();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDataStatusView = (DataStatusView) view.findViewById(R.id.data_status);//请求状态view
        mDataStatusView.setOnClickListener(this);

        //一级分类View
        ListView listView = (ListView) view.findViewById(R.id.my_cate_list);
        mCateAdapter = new CateAdapter();
        listView.setAdapter(mCateAdapter);
        listView.setOnItemClickListener(new CateOnItemListener());
        //搜索View
        TextView mTvSearch = (TextView) view.findViewById(R.id.tv_search_view);
        mTvSearch.setOnClickListener(this);
        //二级分类View
        RecyclerView mMenuChildRv = (RecyclerView) view.findViewById(R.id.my_menu_container);
        // Two columns; headers and items arrive in one flat list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        mMenuChildRv.setLayoutManager(gridLayoutManager);
        mMenuChildAdapter = new MenuChildCategoryAdapter();
        mMenuChildAdapter.setOnItemClickListener(mChilMenuClickListener);
        mMenuChildRv.setAdapter(mMenuChildAdapter);
    }

    private void initData() {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("token", UserUtil.getUserToken(MApplication.getInstance()));
            // The version tag is the prefix and the app version code joined, e.g. code 12 gives
            // and12.
            jsonRequest.put("Version", "and" + MApplication.versionCode);
        } catch (JSONException e) {
            // A JSONException here only leaves a key out; the request is still sent.
            e.printStackTrace();
        }


        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // onError shows a toast and the error state, so a tap on the status view retries.
                MyUtils.parseFlagJson(response.toString(), new RequestListener() {

                    @Override
                    public void onComplete(String json) {
                        LogUtils.e(TAG, "onComplete: ===res=" + json);
                        try {
                            // Categories sit two levels deep, under Data and then Data again; a
                            // missing key throws JSONException and the catch shows the error
                            // state.
                            JSONObject data = new JSONObject(json);
                            JSONObject dataF = data.getJSONObject("Data");
                            JSONArray jsonArray = dataF.getJSONArray("Data");

                            mCateList = FastJSONHelper.deserializeList(jsonArray.toString(), CateData.class);

                            // An empty list is shown as an error rather than an empty screen, so a
                            // tap on the status view retries.
                            if (mCateList == null || mCateList.size() == 0) {
                                mDataStatusView.setStatus(DataStatusView.Status.ERROR);//error
                                return;
                            }
                            mDataStatusView.setVisibility(View.GONE);
                            // Refreshed after mCateList is replaced so getCount sees the new size.
                            mCateAdapter.notifyDataSetChanged();// 一级分类适配器

                            // Flattens the first category's groups in order: each group goes in as
                            // a header, followed by each of its children wrapped as an item. E.g.
                            // group A with 3 children and group B with 1 give A, a1, a2, a3, B,
                            // b1, six entries.
                            List<MenuData> menuDataList = new ArrayList<>();
                            for (MenuData menuData : mCateList.get(0).getChild()) {
                                menuDataList.add(menuData);//header
                                for (MenuData childData : menuData.Child) {
                                    // childData was built with the no-argument constructor and so
                                    // is a header; wrapping turns it into an item whose fields are
                                    // read through t.
                                    menuDataList.add(new MenuData(childData));//item
                                }
                            }
                            // The first fill uses setNewData; later category switches use
                            // replaceData.
                            mMenuChildAdapter.setNewData(menuDataList);//二级分类适配器
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mDataStatusView.setStatus(DataStatusView.Status.ERROR);//error
                        }

                    }

                    @Override
                    public void onError(String errorMsg, int flag) {
                        ToastUtil.showInfo(mContext, ToastUtil.Status.LOG_ERROR, errorMsg);
                        mDataStatusView.setStatus(DataStatusView.Status.ERROR);//error
                    }
                });

            }
        };

        // Transport failures only switch to the error state, without the toast that the flag error
        // path shows.
        NetContent.postJsonObject(CateAccessor.CATE_GOODS_LIST_URL, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mDataStatusView.setStatus(DataStatusView.Status.ERROR);//error
            }
        }, jsonRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.data_status:
                // Retries only from the error or no-data states, and switches to LOADING first so
                // further taps during the request are ignored.
                if (mDataStatusView.getCurrentStatus() == DataStatusView.Status.ERROR || mDataStatusView.getCurrentStatus() == DataStatusView.Status.NO_DATA) {
                    mDataStatusView.setStatus(DataStatusView.Status.LOADING);//请求重试
                    initData();
                }
                break;
            case R.id.tv_search_view://搜索
                Intent searchIntent = new Intent(mContext, GoodsListActivity.class);
                // Search opens the same goods list screen as category taps, marked by the isSearch
                // flag instead of a CategoryId.
                searchIntent.putExtra("isSearch", true);
                startActivity(searchIntent);
                break;
        }
    }


    /**
     * Left-pane adapter; as an inner class it reads the fragment's mCateList and mSelectPosition
     * directly, so it must be notified after either changes.
     */
    public class CateAdapter extends BaseAdapter {
        CateAdapter() {
        }

        @Override
        public int getCount() {
            // Zero before the first successful load, so no rows are requested while mCateList is
            // null.
            return mCateList == null ? 0 : mCateList.size();
        }

        void setSelectPosition(int position) {
            mSelectPosition = position;
        }

        @Override
        public Object getItem(int position) {
            return mCateList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id.
            return position;
        }

        @SuppressWarnings("all")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when none is recycled, and caches its three views in the tag so
            // recycled rows skip the lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.cate_left_view, parent, false);
                holder.item_cate = ((TextView) convertView.findViewById(R.id.cate_item_name));
                holder.item_cate_layout = ((LinearLayout) convertView.findViewById(R.id.cate_item_layout));
                holder.item_cate_line =  convertView.findViewById(R.id.cate_item_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CateData data = mCateList.get(position);
            // A category with no groups keeps its row but hides the name, so the row shows no
            // text.
            if(data.getChild().size()==0){
                holder.item_cate.setVisibility(View.GONE);
            }else{
                holder.item_cate.setVisibility(View.VISIBLE);
            }
            holder.item_cate.setText(data.getName());
            // The selected row gets the main color, the main background and a visible marker line;
            // the others get gray text, a white background and an invisible line that still keeps
            // its space. Both branches set every property because rows are recycled.
            if (mSelectPosition == position) {
                holder.item_cate.setTextColor(getResources().getColor(R.color.main_color));
                holder.item_cate_layout.setBackgroundColor(getResources().getColor(R.color.main_bg_color));
                holder.item_cate_line.setVisibility(View.VISIBLE);
            } else {
                holder.item_cate.setTextColor(getResources().getColor(R.color.gray_dark));
                holder.item_cate_layout.setBackgroundColor(getResources().getColor(R.color.white_color));
                holder.item_cate_line.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            TextView item_cate;
            LinearLayout item_cate_layout;
            View item_cate_line;
        }
    }

    private class CateOnItemListener implements android.widget.AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The highlight changes before the grid is rebuilt, and tapping the current category
            // rebuilds the same grid again.
            mCateAdapter.setSelectPosition(position);
            mCateAdapter.notifyDataSetChanged();

            // Same flattening as the load path, using the tapped category; replaceData swaps the
            // grid contents in place.
            List<MenuData> menuDataList = new ArrayList<>();
            for (MenuData menuData : mCateList.get(position).getChild()) {
                menuDataList.add(menuData);//header
                for (MenuData childData : menuData.Child) {
                    menuDataList.add(new MenuData(childData));//item
                }
            }

            mMenuChildAdapter.replaceData(menuDataList);

        }
    }

    /**
     * 菜单点击事件
     */
    private BaseQuickAdapter.OnItemClickListener mChilMenuClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Stops when the adapter has no entry at this position.
            MenuData menuData = mMenuChildAdapter.getItem(position);
            if (menuData == null) {
                return;
            }

            Intent intent = new Intent(mContext, GoodsListActivity.class);
            // Headers carry their own id and items carry it in the wrapped t, so both a group
            // header and a sub-category open the goods list for their own category. E.g. tapping
            // group A passes A's id, and tapping a1 passes a1's id.
            MenuData menuDataSub = menuData.isHeader ? menuData : menuData.t;
            String id = menuDataSub.getId();
            intent.putExtra("CategoryId", id);
            startActivity(intent);
        }
    };

}
