/*
 * Shows the buyer's receipt and invoice details, and lets each of them be opened for editing. On
 * every onResume the activity looks up the views, fills the name and avatar from the locally saved
 * User, and posts the user token to PersonalAccessor.RETAILER_RECEIPT_INFO. The reply's data
 * object becomes a single BuyerInfoBean, which is held in mBuyerInfoData and copied by changeUI
 * into the text views and mBuyerInfoBean. Tapping a field starts EditPersonalInfoActivity with a
 * title and, once loaded, the current value, and returning here fetches everything again.
 * DataStatusView shows the no-data or error state.
 */
package com.obtavel.zmanager.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtavel.zmanager.BaseActivity;
import com.obtavel.zmanager.MApplication;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.net.NetContent;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtavel.zmanager.personal.api.PersonalAccessor;
import com.obtavel.zmanager.personal.api.RequestListener;
import com.obtavel.zmanager.personal.api.UserUtil;
import com.obtavel.zmanager.personal.model.BuyerInfoBean;
import com.obtavel.zmanager.personal.model.User;
import com.obtavel.zmanager.utils.FastJSONHelper;
import com.obtavel.zmanager.utils.LogUtils;
import com.obtavel.zmanager.utils.MyUtils;
import com.obtavel.zmanager.utils.NetUtil;
import com.obtavel.zmanager.view.DataStatusView;
import com.obtavel.zmanager.view.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采购商收货信息
 *
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PersonalInfoActivity";
    private ImageView mIvIcon;
    private TextView mTvName;
    private TextView mTvEditPhone;
    private TextView mTvEditCompanyName;
    private TextView mTvEditCompanyAddress;
    private TextView mTvEditTelNum;
    private TextView mTvEditBankName;
    private TextView mTvEditBankAccount;
    private TextView mTvEditTaxId;
    private DisplayImageOptions mOptions;
    private DataStatusView mDataStatusView;
    private TextView mTvEditLogin;
    private LinearLayout mLlShowPhone;
    /**
     * Replaced by a new empty list before each request and holds at most one bean after a
     * successful reply.
     */
    private ArrayList<BuyerInfoBean> mBuyerInfoData;
    /**
     * Null until changeUI first runs; onClick passes the current value to the editor only when it
     * is set.
     */
    private BuyerInfoBean mBuyerInfoBean;

    private ImageView ivBack;
    private TextView mTvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_address_view);

        // Options for the avatar: the default app icon shows while loading or when the URI is
        // empty.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_zmanager_default)
                .showImageForEmptyUri(R.drawable.icon_zmanager_default)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // All three steps run on every resume, not only once, so coming back from an edit screen
        // re-reads the views, the saved user and the server data.
        initView();

        initData();

        initRequestNet();
    }

    private void initRequestNet() {
        // A fresh list per request means data from a previous resume never mixes with the new
        // reply.
        mBuyerInfoData = new ArrayList<>();
        // Only shows the offline toast and error status; the request below is still sent.
        doChecked();
        // 请求地址数据
        String retailerReceiptInfo = PersonalAccessor.RETAILER_RECEIPT_INFO;
        JSONObject jsonObj = new JSONObject();
        try {
            // The saved user token identifies whose receipt info the server returns.
            jsonObj.put("token", UserUtil.getUserToken(this));
            jsonObj.put("Version", "and" + MApplication.versionCode);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        NetContent.postJsonObject(retailerReceiptInfo,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtils.e(TAG, "onResponse: =====" + response.toString());
                        MyUtils.parseFlagJson(response.toString(), new RequestListener() {
                            @Override
                            public void onComplete(String response) {
                                JSONObject data = MyUtils.getJsonObjData(response.toString());
                                // A reply without a readable data object yields a null bean
                                // instead of being deserialized.
                                BuyerInfoBean buyerInfoBean = data == null ? null : FastJSONHelper.deserialize(data.toString(), BuyerInfoBean.class);
                                // After clear, the list holds the one bean, or stays empty when the
                                // reply carried no readable data.
                                mBuyerInfoData.clear();
                                if (buyerInfoBean != null) {
                                    mBuyerInfoData.add(buyerInfoBean);
                                }
                                if (mBuyerInfoData != null && mBuyerInfoData.size() > 0) {
                                    // The fields are filled on the UI thread because the
                                    // callback's thread is not known here; this only happens when
                                    // a bean was added.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            changeUI();
                                        }
                                    });
                                }
                                // An empty list switches the status view to the no-data state,
                                // showing it first if hidden; otherwise the status view is hidden
                                // so the fields show.
                                if (mBuyerInfoData.size() == 0) {
                                    if (!mDataStatusView.isShown()) {
                                        mDataStatusView.setVisibility(View.VISIBLE);
                                    }
                                    mDataStatusView.setStatus(DataStatusView.Status.NO_DATA);
                                } else {
                                    mDataStatusView.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onError(String error, int code) {
                                if (mBuyerInfoData == null) {
                                    mDataStatusView.setStatus(DataStatusView.Status.ERROR);
                                } else {
                                    ToastUtil.showInfo(PersonalInfoActivity.this, ToastUtil.Status.LOG_ERROR,getString(R.string.net_error));
                                }
                            }
                        });
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mBuyerInfoData == null) {
                            mDataStatusView.setStatus(DataStatusView.Status.ERROR);
                        } else {
                            ToastUtil.showInfo(PersonalInfoActivity.this, ToastUtil.Status.LOG_ERROR,getString(R.string.net_error));
                        }
                    }
                }, jsonObj);
    }

    private void changeUI() {
        // Reads index 0 without a size check; the only caller runs it after confirming the list is
        // non-empty.
        mBuyerInfoBean = mBuyerInfoData.get(0);
        // 公司名称
        mTvEditCompanyName.setText(mBuyerInfoBean.getTitle());
        // 公司地址
        mTvEditCompanyAddress.setText(mBuyerInfoBean.getAddress());
        // 联系电话
        mTvEditTelNum.setText(mBuyerInfoBean.getReceiptPhone());
        // 开户银行
        mTvEditBankName.setText(mBuyerInfoBean.getBankName());
        // 银行账号
        mTvEditBankAccount.setText(mBuyerInfoBean.getBankAccount());
        // 银行账号
        mTvEditBankAccount.setText(mBuyerInfoBean.getBankAccount());
        // 税务证编号
        mTvEditTaxId.setText(mBuyerInfoBean.getTaxId());
        // 联系电话；
        mTvEditPhone.setText(mBuyerInfoBean.getPhone());
    }

    /**
     * Checks connectivity once before the request.
     */
    private void doChecked() {
        boolean connectNetOk = NetUtil.isNetworkAvailable(this);
        if (!connectNetOk) {
            ToastUtil.showInfo(this, ToastUtil.Status.NET,getString(R.string.net_error));
            mDataStatusView.setStatus(DataStatusView.Status.ERROR);
        }
    }

    private void initView() {
        mTvName = (TextView) findViewById(R.id.tv_personal_name);
        mIvIcon = (ImageView) findViewById(R.id.iv_personal_icon);
        mTvEditPhone = (TextView) findViewById(R.id.tv_edit_phone);
        mTvEditCompanyName = (TextView) findViewById(R.id.tv_edit_company_name);
        mTvEditCompanyAddress = (TextView) findViewById(R.id.tv_edit_company_address);
        mTvEditTelNum = (TextView) findViewById(R.id.tv_edit_tel_num);
        mTvEditBankName = (TextView) findViewById(R.id.tv_edit_bank_name);
        mTvEditBankAccount = (TextView) findViewById(R.id.tv_edit_bank_account);
        mTvEditTaxId = (TextView) findViewById(R.id.tv_edit_tax_id);
        mDataStatusView = (DataStatusView) findViewById(R.id.data_status);
        mTvEditLogin = (TextView) findViewById(R.id.tv_edit_login);
        mLlShowPhone = (LinearLayout) findViewById(R.id.ll_show_phone);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText(R.string.personal_info);
        ivBack.setOnClickListener(this);

        mTvEditCompanyName.setOnClickListener(this);
        mTvEditCompanyAddress.setOnClickListener(this);
        mTvEditTelNum.setOnClickListener(this);
        mTvEditBankName.setOnClickListener(this);
        mTvEditBankAccount.setOnClickListener(this);
        mTvEditTaxId.setOnClickListener(this);
        mTvEditLogin.setOnClickListener(this);
    }

    private void initData() {
        // Fields of the locally saved user are applied only when non-empty, so the layout's
        // defaults stay in place otherwise.
        User user = UserUtil.getUser(PersonalInfoActivity.this);
        if (!TextUtils.isEmpty(user.getUserName())) {
            mTvName.setText(user.getUserName());
        }
        if (!TextUtils.isEmpty(user.getImgUrl())) {
            ImageLoader.getInstance().displayImage(user.getImgUrl(),
                    mIvIcon, mOptions);
        }
    }

    @Override
    public void onClick(View v) {
        // One Intent is built before the switch and used by every edit case; the back and password
        // cases ignore it.
        Intent intent = new Intent(this, EditPersonalInfoActivity.class);
        switch (v.getId()) {
            case R.id.tv_edit_company_name:
                // 公司名称
                if (mBuyerInfoBean != null) {
                    intent.putExtra("edit", mBuyerInfoBean.getTitle());
                }
                // Each edit case sends the same two keys: title names the field, and edit carries
                // its current value when the bean has loaded.
                intent.putExtra("title", getString(R.string.personal_edit_company_name));
                startActivity(intent);
                break;
            case R.id.tv_edit_company_address:
                // 公司地址
                if (mBuyerInfoBean != null) {
                    intent.putExtra("edit", mBuyerInfoBean.getAddress());
                }
                intent.putExtra("title", getString(R.string.edit_company_address));
                startActivity(intent);
                break;
            case R.id.tv_edit_tel_num:
                // 收货电话
                if (mBuyerInfoBean != null) {
                    intent.putExtra("edit", mBuyerInfoBean.getReceiptPhone());
                }
                intent.putExtra("title", getString(R.string.personal_edit_phone));
                startActivity(intent);
                break;
            case R.id.tv_edit_bank_name:
                // 开户银行
                if (mBuyerInfoBean != null) {
                    intent.putExtra("edit", mBuyerInfoBean.getBankName());
                }
                intent.putExtra("title", getString(R.string.personal_edit_bank_name));
                startActivity(intent);
                break;
            case R.id.tv_edit_bank_account:
                // 银行账号
                if (mBuyerInfoBean != null) {
                    intent.putExtra("edit", mBuyerInfoBean.getBankAccount());
                }
                intent.putExtra("title", getString(R.string.personal_edit_bank_account));
                startActivity(intent);
                break;
            case R.id.tv_edit_tax_id:
                // 税务证编号
                if (mBuyerInfoBean != null) {
                    intent.putExtra("edit", mBuyerInfoBean.getTaxId());
                }
                intent.putExtra("title", getString(R.string.personal_edit_taxid));
                startActivity(intent);
                break;
            case R.id.iv_back:
                finish();
                break;
            // Password changes go to their own screen with no extras.
            case R.id.tv_edit_login:
                // 修改密码;
                startActivity(new Intent(PersonalInfoActivity.this, EditPasswordActivity.class));
                break;
            default:
                break;
        }
    }
}
