/*
 * Shows the user's delivery addresses fetched from the server and lets the user make one the
 * default. When opened from order submission, it also hands the chosen address back to the caller
 * as an activity result. Each resume calls initData and then initView: initData starts a new list
 * request, and initView builds a new adapter over the list field, which the network callback later
 * fills in place. The "SubmitOrder" extra decides whether tapping a row returns that address
 * (result 333) or makes it the default. Backing out in that mode reports the entry matching the
 * "id" extra (333), no match (444) or an empty list (555).
 */
package com.obtavel.zmanager.personal;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavel.zmanager.BaseActivity;
import com.obtavel.zmanager.MApplication;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.net.NetContent;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtavel.zmanager.personal.adapter.AddressListAdapter;
import com.obtavel.zmanager.personal.api.PersonalAccessor;
import com.obtavel.zmanager.personal.api.RequestListener;
import com.obtavel.zmanager.personal.api.UserUtil;
import com.obtavel.zmanager.personal.model.AddressListDataBean;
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
 * 选择地址、地址管理
 */

public class PersonalSelectAddressActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PersonalSelectAddressAc";
    private RecyclerView mRvAddressList;
    private TextView mTvAddAddress;
    private ArrayList<AddressListDataBean> mAddressListData;

    private DataStatusView mDataStatusView;
    private AddressListAdapter mAddressListAdapter;
    private TextView mTvTitle;
    private ImageView mIvBack;
    /**
     * Set from the "SubmitOrder" extra. It switches row taps and back navigation between returning
     * a result and only setting the default.
     */
    private boolean mIsSubmitOrder;
    /**
     * Address id from the "id" extra (0 when absent), looked up in backToOrder when the user
     * leaves without picking a row.
     */
    private int mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsSubmitOrder = false;  // 区分是否是从提交订单进入
        setContentView(R.layout.order_choose_address);
        // initData reads the status view before the first initView runs.
        mDataStatusView = (DataStatusView) findViewById(R.id.data_status);
        mIsSubmitOrder = getIntent().getBooleanExtra("SubmitOrder", false);
        mId = getIntent().getIntExtra("id", 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The order matters: requestNet inside initData assigns a new list, and initView then
        // hands that same list object to the new adapter. The asynchronous response then fills a
        // list the adapter already holds.
        initData();
        initView();
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void initView() {
        mRvAddressList = (RecyclerView) findViewById(R.id.rv_address_list);
        mTvAddAddress = (TextView) findViewById(R.id.tv_add_address);
        mDataStatusView = (DataStatusView) findViewById(R.id.data_status);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);

        mTvTitle.setText(R.string.personal_select_address);
        mRvAddressList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter receives the current list reference, so a later clear/addAll in requestNet's
        // callback plus notifyDataSetChanged updates it without a new adapter.
        mAddressListAdapter = new AddressListAdapter(this, mAddressListData,mIsSubmitOrder); // 只有从提交订单中点击地址，才是true
        mRvAddressList.setAdapter(mAddressListAdapter);

        mTvAddAddress.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mDataStatusView.setOnClickListener(this);

    }

    private void initData() {
        // 判断地址栏进入
        String editPersonalAddress = getIntent().getStringExtra("EditPersonalAddress");
        // TextUtils.isEmpty covers a missing extra, and the status view is shown only when the
        // extra's value equals its own key string.
        if (!TextUtils.isEmpty(editPersonalAddress) && editPersonalAddress.equals("EditPersonalAddress")) {
            mDataStatusView.setVisibility(View.VISIBLE);
            // Removes whatever AtoAUtil holds under the same key, so the next pass does not see it
            // again.
            AtoAUtil.clearByKey("EditPersonalAddress");
        }
        doChecked();
        requestNet();
    }

    private void doChecked() {
        // Only warns with a toast; callers still go on to send their request.
        if (!NetUtil.isNetworkAvailable(this)) {
            ToastUtil.showInfo(this, ToastUtil.Status.NET, getString(R.string.net_error));
        }
    }

    public void requestNet() {
        // A fresh empty list on every call, so each refresh starts from nothing before the
        // response arrives.
        mAddressListData = new ArrayList<>();
        String url = PersonalAccessor.RETAILER_ADDRESS_LIST;
        final JSONObject params = new JSONObject();
        try {
            params.put("token", UserUtil.getUserToken(this));
            // The version goes out as "and" plus the application's version code, e.g. code 12 is
            // sent as "and12".
            params.put("Version", "and" + MApplication.versionCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetContent.postJsonObject(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // MyUtils.parseFlagJson takes the raw response and reports through onComplete or
                // onError.
                MyUtils.parseFlagJson(response.toString(), new RequestListener() {
                    @Override
                    public void onComplete(String response) {
                        LogUtils.e(TAG, "onComplete: ===response120=" + response);
                        mTvAddAddress.setVisibility(View.VISIBLE);
                        // The array part of the payload is pulled out with
                        // MyUtils.getJsonArrayData and deserialized into AddressListDataBean
                        // objects by FastJSONHelper.
                        List<AddressListDataBean> addressListData = FastJSONHelper.deserializeList(MyUtils.getJsonArrayData(response.toString()).toString(),
                                AddressListDataBean
                                        .class);

                        // Only a non-null, non-empty result replaces the contents. Otherwise the
                        // list stays as requestNet left it, empty, and the branch below shows the
                        // no-address status.
                        if (addressListData != null && addressListData.size() > 0) {

                            mAddressListData.clear();
                            mAddressListData.addAll(addressListData);
                        }
                        if (mAddressListData.size() == 0) {
                            if (!mDataStatusView.isShown()) {
                                mDataStatusView.setVisibility(View.VISIBLE);
                            }
                            mDataStatusView.setStatus(DataStatusView.Status.NO_ADDRESS);
                        } else {
                            mDataStatusView.setVisibility(View.GONE);
                            // The row listener is attached only when there are addresses.
                            // selectAddress always makes the picked address the default, while
                            // itemClick depends on the mode.
                            mAddressListAdapter.setOnAddressSelectListener(new AddressListAdapter.OnAddressSelectListener() {
                                @Override
                                public void selectAddress(int AddressId, int position) {
                                    changeDefAddress(AddressId, position);
                                }

                                @Override
                                public void itemClick(ArrayList<AddressListDataBean> mAddressData, int pos) {
                                    if (mIsSubmitOrder) {
                                        setAddress(mAddressData, pos);
                                        // setAddress has already set result 333 with the address
                                        // extras, so finishing delivers them to the caller.
                                        finish();
                                    } else {
                                        // Outside order mode, tapping a row just makes that
                                        // address the default.
                                        changeDefAddress(mAddressData.get(pos).getId(), pos);
                                    }
                                }


                            });
                            mAddressListAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(String msg, int code) {
                        if (mAddressListData == null) {
                            mDataStatusView.setStatus(DataStatusView.Status.ERROR);
                        } else {
                            ToastUtil.showInfo(PersonalSelectAddressActivity.this, ToastUtil.Status.LOG_ERROR, msg);
                        }
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Both branches show the error status; the second also hides the add-address
                // button.
                if (mAddressListData == null) {
                    mDataStatusView.setStatus(DataStatusView.Status.ERROR);
                } else {
                    mDataStatusView.setStatus(DataStatusView.Status.ERROR);
                    mTvAddAddress.setVisibility(View.GONE);
                }
            }
        }, params);
    }

    // 跳转到订单
    private void setAddress(ArrayList<AddressListDataBean> mAddressData, int pos) {
        AddressListDataBean addressListDataBean = mAddressData.get(pos);
        Intent intent = new Intent();
        intent.putExtra("Receiver", addressListDataBean.getReceiver());
        intent.putExtra("Phone", addressListDataBean.getPhone());
        intent.putExtra("AddressDetail", addressListDataBean.getAddressDetail());
        intent.putExtra("AddressId", addressListDataBean.getId());
        intent.putExtra("IsBranch", addressListDataBean.getIsBranch());
        // Result 333 carries the receiver, phone, detail, id and branch flag, the same extras
        // backToOrder sends for a matching id.
        setResult(333, intent);
    }

    // 设为默认地址
    private void changeDefAddress(final int addressId, final int position) {
        // As in requestNet, a missing network only produces a toast before the request is still
        // sent.
        doChecked();
        String url = PersonalAccessor.SET_RECEIVING_ADDRESS_ISDEFAULT;
        final JSONObject params = new JSONObject();
        try {
            params.put("token", UserUtil.getUserToken(this));
            params.put("Version", "and" + MApplication.versionCode);
            // The server identifies the address to make default by this "Id" field.
            params.put("Id", addressId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetContent.postJsonObject(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.e(TAG, "onResponse: =====" + response.toString());

                MyUtils.parseFlagJson(response.toString(), new RequestListener() {
                    @Override
                    public void onComplete(String response) {
                        // Exactly the entry with the requested id becomes default (1) and every
                        // other entry is set to 0.
                        for (AddressListDataBean home : mAddressListData) {
                            if (addressId == home.getId()) {
                                home.setIsDefault(1);
                            } else {
                                home.setIsDefault(0);
                            }
                        }
                        // Redraws every row, since the default flag may have changed on two
                        // entries.
                        mAddressListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String msg, int code) {}
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, params);
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view; all three views get this activity as listener
        // in initView.
        switch (v.getId()) {
            case R.id.tv_add_address:
                doChecked();
                // Opens the editor in add mode. The new address shows up because onResume sends a
                // fresh list request when the user comes back.
                Intent intent = new Intent(this, EditPersonalAddressActivity.class);
                intent.putExtra("addAddress", "新增收货地址");
                intent.putExtra("isAddAddress", true);
                startActivity(intent);  // 添加地址
        
                break;
            case R.id.data_status: // 重新请求数据
                // Same sequence as onResume, so a retry also rebuilds the adapter over the new
                // list.
                initData();
                initView();
                break;

            case R.id.iv_back: {
                if (mIsSubmitOrder){
                    // In order mode the result is recorded before finishing so the caller receives
                    // it.
                    backToOrder();
                    finish();
                } else {
                    finish();
                }
            }
                break;
        }
    }
    //监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only in order mode is a result recorded; super.onKeyDown then handles the key as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && mIsSubmitOrder) {
            backToOrder();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void backToOrder() {
        Intent intent = new Intent();
        // An empty list gives result 555, with "EmptyList" holding the size, which is 0 here.
        if (mAddressListData.size()==0){
            intent.putExtra("EmptyList",mAddressListData.size());
            LogUtils.e(TAG, "onKeyDown: ===size="+mAddressListData.size());
            setResult(555, intent);
        } else {
            boolean contains = false;
            for (AddressListDataBean addressListDataBean: mAddressListData){
                // The loop does not stop at a match, so if several entries had the same id, the
                // extras of the last one would be the ones sent.
                if (addressListDataBean.getId() == mId) {
                    intent.putExtra("Receiver", addressListDataBean.getReceiver());
                    intent.putExtra("Phone", addressListDataBean.getPhone());
                    intent.putExtra("AddressDetail", addressListDataBean.getAddressDetail());
                    intent.putExtra("AddressId", addressListDataBean.getId());
                    intent.putExtra("IsBranch", addressListDataBean.getIsBranch());
                    setResult(333, intent); // 333表示有地址的情况
                    contains = true;
                }
            }
            if (!contains) {
                // Reached only when no entry matched mId, so "ContainsId" is always put as true
                // here.
                intent.putExtra("ContainsId",!contains);
                setResult(444, intent);
            }
        }
    }


}
