/*
 * Second step of password recovery: takes Id, UserName and MerchantCode from the previous screen
 * and posts a new password for that account. initView must run before initListener because the
 * watchers are attached to the fields it looks up. Each edit to either field calls setLogInButton,
 * which sets the button's look and the input flag that onClick checks. Next only proceeds when
 * both fields are filled and equal, then resetPsw posts to FIND_PASSWORD2, and the screen closes
 * only after the server reports success.
 */
package com.obtavel.zmanager.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtavel.zmanager.BaseActivity;
import com.obtavel.zmanager.MApplication;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.net.NetContent;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtavel.zmanager.personal.api.PersonalAccessor;
import com.obtavel.zmanager.personal.api.RequestListener;
import com.obtavel.zmanager.utils.MyUtils;
import com.obtavel.zmanager.utils.NetUtil;
import com.obtavel.zmanager.view.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码第二（ 2/2 ）页面
 */
public class FindPsw2Activity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvBack;

    private TextView mTvTitle;

    private EditText mPsw1;

    private EditText mPsw2;

    private Button mBtnNext;

    //button是否输入结束
    private boolean input;

    /**
     * Id, UserName and MerchantCode are passed unchanged into the reset request; MerchantCode is
     * sent as "entUniqueCode".
     */
    private String mId;

    private String mUserName;

    private String mMerchantCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_find_psw2_view);
        initData();
        initView();
        initListener();
    }

    private void initData() {
        Intent intent = getIntent();
        mId = intent.getStringExtra("Id");
        mUserName = intent.getStringExtra("UserName");
        mMerchantCode = intent.getStringExtra("MerchantCode");

    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        // Despite the ids user_name and user_code, these fields hold the new password and its
        // confirmation.
        mPsw1 = (EditText) findViewById(R.id.user_name);
        mPsw2 = (EditText) findViewById(R.id.user_code);
        mBtnNext = (Button) findViewById(R.id.btn_next);

        mTvTitle.setText("找回密码2/2");

        mIvBack.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        // Called once here so the button starts with the unclickable background before any typing.
        setLogInButton();
    }

    /**
     * 注册事件监听
     */
    private void initListener() {
        // Both watchers recompute after every edit, so the button state follows whichever field
        // changed last.
        mPsw1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setLogInButton();
            }
        });
        mPsw2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setLogInButton();
            }
        });
    }

    /**
     * 下一步按键背景切换
     */
    private void setLogInButton() {
        String psw1 = mPsw1.getText().toString();
        String psw2 = mPsw2.getText().toString();
        // isEmpty treats whitespace as content, so a single space in each field already makes the
        // button active.
        if (TextUtils.isEmpty(psw1) || TextUtils.isEmpty(psw2)) {
            mBtnNext.setBackgroundResource(R.drawable.login_btn_unclick);
            input = false;
        } else {
            mBtnNext.setBackgroundResource(R.drawable.login_btn_click);
            input = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.iv_back:
                finish();
                break;

            //下一步
            case R.id.btn_next:
                if (!input) {
                    return;
                }
                //第一次输入密码和第二次不一致
                if (!mPsw1.getText().toString().equals(mPsw2.getText().toString())) {
                    Toast.makeText(this, getString(R.string.personal_edit_password_input_new_old_diff), Toast.LENGTH_SHORT).show();
                    return;
                }
                //两次密码一致，网络请求重置密码
                resetPsw();
                break;
        }
    }


    /**
     * 检查是否联网
     */
    private void doCheck() {
        if (!NetUtil.isNetworkAvailable(this)) {
            ToastUtil.showInfo(this, ToastUtil.Status.NET, getString(R.string.net_error));
        }
    }

    /**
     * 网络请求重置密码
     */
    private void resetPsw() {
        doCheck();
        String url = PersonalAccessor.FIND_PASSWORD2;
        JSONObject jsonObject = new JSONObject();
        try {
            // Either field would do here, since onClick checked that they are equal.
            jsonObject.put("NewPwd", mPsw2.getText().toString());
            jsonObject.put("Id", mId);
            jsonObject.put("UserName", mUserName);
            jsonObject.put("entUniqueCode", mMerchantCode);
            // Version string, e.g. "and12" for versionCode 12.
            jsonObject.put("Version", "and" + MApplication.versionCode);
        } catch (JSONException e) {
            // A failed put still lets the request go out with the keys added so far.
            e.printStackTrace();
        }
        NetContent.postJsonObject(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // The screen closes only on onComplete; on onError the user stays here and can try
                // again.
                MyUtils.parseFlagJson(jsonObject.toString(), new RequestListener() {
                    @Override
                    public void onComplete(String data) {
                        ToastUtil.showInfo(FindPsw2Activity.this, ToastUtil.Status.REFRESH_SUCCESS, getString(R.string.personal_edit_password_request_net_success));
                        finish();
                    }

                    @Override
                    public void onError(String msg, int code) {
                        ToastUtil.showInfo(FindPsw2Activity.this, ToastUtil.Status.LOG_ERROR, msg);
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Volley-level failures show the login data error text rather than the server's
                // message.
                ToastUtil.showInfo(FindPsw2Activity.this, ToastUtil.Status.LOG_ERROR, getString(R.string.log_in_data_error));
            }
        }, jsonObject);
    }
}
