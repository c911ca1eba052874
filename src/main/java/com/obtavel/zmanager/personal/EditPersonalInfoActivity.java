/*
 * Edits one user or company field and posts it to the server. The caller's "title" extra names the
 * field, and "edit" holds its current value. initView compares the title with string resources to
 * switch to a digit keyboard for the phone field, and saveNet compares it again to choose the JSON
 * key. A TextWatcher shows the clear icon only while there is text and cuts input to LIMIT_NUM
 * characters. Save calls saveNet, which sends a POST through NetContent.postJsonObject and closes
 * the screen; the Volley callbacks pass the reply to MyUtils.parseFlagJson, which decides which
 * toast is shown.
 */
package com.obtavel.zmanager.personal;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavel.zmanager.BaseActivity;
import com.obtavel.zmanager.MApplication;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.net.NetContent;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtavel.zmanager.personal.api.PersonalAccessor;
import com.obtavel.zmanager.personal.api.RequestListener;
import com.obtavel.zmanager.personal.api.UserUtil;
import com.obtavel.zmanager.utils.MyUtils;
import com.obtavel.zmanager.utils.NetUtil;
import com.obtavel.zmanager.view.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改用户信息 （修改页面）
 */
public class EditPersonalInfoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "EditPersonalInfoActivit";
    private String mTitle;
    private String mEdit;
    private TextView mTvTitle;
    private TextView mTvSave;
    private ImageView mIvBack;
    private ImageView mIvClear;
    private EditText mEtEditInfo;
    /**
     * Maximum number of characters kept in the field; onTextChanged cuts anything longer back to
     * this length.
     */
    private final int LIMIT_NUM = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_edit_info);
        // Both extras are dereferenced in initView (mTitle.equals, mEdit.length()), so the
        // starting intent must supply "edit" and "title".
        mEdit = getIntent().getStringExtra("edit");
        mTitle = getIntent().getStringExtra("title");
        initView();
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvSave = (TextView) findViewById(R.id.tv_save);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mEtEditInfo = (EditText) findViewById(R.id.et_edit_info);
        // Only the phone title switches to a numeric keyboard; the title must match the resource
        // text exactly for this to apply.
        if(mTitle.equals(getString(R.string.personal_edit_phone))) {
            mEtEditInfo.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        mIvClear = (ImageView) findViewById(R.id.iv_clear);
        mTvSave.setVisibility(View.VISIBLE);
        mTvTitle.setText(mTitle);
        mEtEditInfo.setText(mEdit);
        // Puts the cursor after the prefilled text.
        mEtEditInfo.setSelection(mEdit.length());
        mIvClear.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        mEtEditInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The icon is hidden before every change, and onTextChanged shows it again if text
                // remains.
                mIvClear.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mIvClear.setVisibility(View.VISIBLE);
                } else {
                    mIvClear.setVisibility(View.GONE);
                }
                // Example: pasting 25 characters shows the toast, then setText keeps the first 20;
                // that setText runs this watcher again with length 20, which is not over the
                // limit, so it stops there.
                if (s.length() > LIMIT_NUM) {
                    ToastUtil.showInfo(EditPersonalInfoActivity.this, ToastUtil.Status.REFRESH_SUCCESS, getString(R.string.personal_edit_limit_20));
                    mEtEditInfo.setText(s.subSequence(0, LIMIT_NUM));
                    // Keeps the cursor at the end of the shortened text.
                    mEtEditInfo.setSelection(LIMIT_NUM);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_clear:
                // The watcher sees length 0 and hides the clear icon.
                mEtEditInfo.setText("");
                break;
            case R.id.tv_save:
                //发送Post请求
                saveNet();
                // The screen closes without waiting for the reply; the response listeners in
                // saveNet run later.
                finish();
                break;
        }
    }

    /**
     * 检查是否联网
     */
    private void doChecked() {
        if (!NetUtil.isNetworkAvailable(this)) {
            ToastUtil.showInfo(this, ToastUtil.Status.NET, getString(R.string.net_error));
        }
    }

    private void saveNet() {
        // Surrounding spaces are dropped, and an empty field is sent as an empty string.
        String editInfo = mEtEditInfo.getText().toString().trim();
        doChecked();
        String url = PersonalAccessor.UPDATE_RECEIPT_INFO;
        JSONObject jsonObject = new JSONObject();
        try {
            // The token and version go with every update; the version reads "and" plus the code,
            // e.g. "and12" for versionCode 12.
            jsonObject.put("token", UserUtil.getUserToken(this));
            jsonObject.put("Version", "and" + MApplication.versionCode);
            // At most one field key is added, chosen by the title; a title matching none of these
            // posts only token and Version.
            if (mTitle.equals(getString(R.string.personal_edit_company_name))) {
                jsonObject.put("Title", editInfo);
            } else if (mTitle.equals(getString(R.string.personal_edit_phone))) {
                jsonObject.put("Phone", editInfo);
            } else if (mTitle.equals(getString(R.string.personal_edit_bank_name))) {
                jsonObject.put("BankName", editInfo);
            } else if (mTitle.equals(getString(R.string.personal_edit_bank_account))) {
                jsonObject.put("BankAccount", editInfo);
            } else if (mTitle.equals(getString(R.string.personal_edit_taxid))) {
                jsonObject.put("TaxId", editInfo);
            } else if (mTitle.equals(getString(R.string.edit_company_address))) {
                jsonObject.put("Address", editInfo);
            }

        } catch (JSONException e) {
            // If a put fails, the request is still sent with the keys added before the failure.
            e.printStackTrace();
        }
        NetContent.postJsonObject(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // parseFlagJson reads the reply and calls onComplete or onError; the returned data
                // is not used here.
                MyUtils.parseFlagJson(response.toString(), new RequestListener() {
                    @Override
                    public void onComplete(String data) {
                        ToastUtil.showInfo(EditPersonalInfoActivity.this, ToastUtil.Status.REFRESH_SUCCESS, getString(R.string.personal_edit_success));
                    }

                    @Override
                    public void onError(String msg, int code) {
                        ToastUtil.showInfo(EditPersonalInfoActivity.this, ToastUtil.Status.REFRESH_SUCCESS, msg);
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Volley-level failures (no reply, timeout, HTTP error) show the generic network
                // error text.
                ToastUtil.showInfo(EditPersonalInfoActivity.this, ToastUtil.Status.REFRESH_SUCCESS, getString(R.string.net_error));
            }
        }, jsonObject);
    }
}
