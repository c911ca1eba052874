/*
 * Builds a view with three tappable level titles and one shared list. Each level's list is fetched
 * by POSTing the parent's Code through NetContent, with 0 for provinces. Tapping a province or
 * city records it, shows its name in that title and loads the next level. Tapping a title jumps
 * back to that level and clears it and every deeper choice. Successful responses for a level no
 * longer shown are dropped, and picking a district passes all three choices to the listener.
 */
package com.obtavel.zmanager.personal.api;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtavel.zmanager.MApplication;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.net.NetContent;
import com.obtavel.zmanager.personal.model.AddressAreaListBean;
import com.obtavel.zmanager.utils.FastJSONHelper;
import com.obtavel.zmanager.utils.MyUtils;
import com.obtavel.zmanager.view.ToastUtil;
import com.obtavel.zmanager.view.customView.AddressTitleLayout;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 省、市、区三级地址选择：每级按上一级的 Code 从服务器加载，选到区时回调监听。
 */
public class AddressSelector implements AdapterView.OnItemClickListener {

    private Context mContext;
    private View mView;
    /**
     * Indexed by level: 0 province, 1 city, 2 district.
     */
    private AddressTitleLayout[] mTitles = new AddressTitleLayout[3];
    /**
     * Choices made so far, by level. showLevel clears the current and deeper slots, and slot 2 is
     * never filled; the district goes straight to the listener.
     */
    private AddressAreaListBean[] mSelected = new AddressAreaListBean[3];
    /**
     * Kept in step with mAdapter, so a list position maps to the same entry in both.
     */
    private List<AddressAreaListBean> mItems = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    /**
     * Level currently shown; the load callback also checks it to discard late responses.
     */
    private int mLevel;
    private OnAddressSelectedListener mListener;

    public AddressSelector(Context context) {
        mContext = context;
        mView = LayoutInflater.from(context).inflate(R.layout.address_selector, null);
        mTitles[0] = (AddressTitleLayout) mView.findViewById(R.id.atl_province);
        mTitles[1] = (AddressTitleLayout) mView.findViewById(R.id.atl_city);
        mTitles[2] = (AddressTitleLayout) mView.findViewById(R.id.atl_district);
        for (int i = 0; i < 3; i++) {
            final int level = i;
            mTitles[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLevel(level);
                }
            });
        }
        mAdapter = new ArrayAdapter<>(context, R.layout.item_address_selector, R.id.tv_address_name);
        ListView listView = (ListView) mView.findViewById(R.id.lv_address);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // Starts at provinces, which triggers the first load.
        showLevel(0);
    }

    public View getView() {
        return mView;
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        mListener = listener;
    }

    /** 显示第 level 级：其标题为"请选择"，更深的级别隐藏，并加载该级列表。 */
    private void showLevel(int level) {
        mLevel = level;
        for (int i = 0; i < 3; i++) {
            mTitles[i].setVisibility(i <= level ? View.VISIBLE : View.GONE);
            // Earlier choices stay, so their titles keep the chosen names; the current and deeper
            // slots are cleared.
            if (i >= level) {
                mSelected[i] = null;
            }
            if (i == level) {
                mTitles[i].setAddressTitle(mContext.getString(R.string.address_selector_choose));
                mTitles[i].changeBlue();
            } else {
                mTitles[i].changeBlack();
            }
        }
        // Clears the old entries at once, so no stale item can be tapped while the new list loads.
        mItems.clear();
        mAdapter.clear();
        // Provinces are fetched with parent code 0. Other levels use the Code of the choice one
        // level up, which showLevel leaves in place.
        load(level, level == 0 ? 0 : mSelected[level - 1].getCode());
    }

    private void load(final int level, int pCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Version", "and" + MApplication.versionCode);
            jsonObject.put("token", UserUtil.getUserToken(mContext));
            jsonObject.put("PCode", pCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetContent.postJsonObject(PersonalAccessor.AREA_LIST, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                MyUtils.parseFlagJson(response.toString(), new RequestListener() {
                    @Override
                    public void onComplete(String result) {
                        // E.g. after a province is picked, a city load starts. If the province
                        // title is tapped before it returns, mLevel is 0 and the city response is
                        // ignored.
                        if (level != mLevel) {
                            return;
                        }
                        // The parsed list replaces whatever was shown, rebuilding mItems and the
                        // adapter in the same order.
                        List<AddressAreaListBean> list = FastJSONHelper.deserializeList(
                                MyUtils.getJsonArrayData(result).toString(), AddressAreaListBean.class);
                        mItems.clear();
                        mAdapter.clear();
                        for (AddressAreaListBean bean : list) {
                            mItems.add(bean);
                            mAdapter.add(bean.getName());
                        }
                    }

                    @Override
                    public void onError(String message, int code) {
                        ToastUtil.showInfo(mContext, ToastUtil.Status.LOG_ERROR, message);
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showInfo(mContext, ToastUtil.Status.NET, mContext.getString(R.string.net_error));
            }
        }, jsonObject);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AddressAreaListBean bean = mItems.get(position);
        mTitles[mLevel].setAddressTitle(bean.getName());
        // At province or city level, the choice is stored and the next level loads. At district
        // level (mLevel 2), the listener gets mSelected[0], mSelected[1] and the tapped bean.
        if (mLevel < 2) {
            mSelected[mLevel] = bean;
            showLevel(mLevel + 1);
        } else if (mListener != null) {
            mListener.onAddressSelected(mSelected[0], mSelected[1], bean);
        }
    }
}
