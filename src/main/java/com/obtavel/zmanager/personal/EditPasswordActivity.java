/*
 * Lets a signed-in user change the password. A tap on confirm reads three fields, checks them in a
 * fixed order, and calls modifyPassword only when every check passes. modifyPassword posts the old
 * and new password, the stored token and the stored user name to the MODIFY_PASSWORD endpoint. The
 * response text goes to MyUtils.parseFlagJson, which reports back through onComplete or onError.
 * Success closes the screen, while a server-reported error or a network failure shows a toast and
 * leaves the screen open for another try.
 */
package com.obtavel.zmanager.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.obtavel.zmanager.personal.model.User;
import com.obtavel.zmanager.utils.LogUtils;
import com.obtavel.zmanager.utils.MyUtils;
import com.obtavel.zmanager.utils.NetUtil;
import com.obtavel.zmanager.view.ClearEditText;
import com.obtavel.zmanager.view.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心修改密码类
 */
public class EditPasswordActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "EditPasswordActivity";
    private TextView mTvTitle;
    private ImageView mIvBack;
    private ClearEditText mEtInputOld;
    private ClearEditText mEtInputNewOne;
    private ClearEditText mEtInputNewTwo;
    private TextView mTvConfirmEditPsw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_edit_password);
        initView();
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mIvBack = findViewById(R.id.iv_back);
        mEtInputOld = findViewById(R.id.et_input_old);
        mEtInputNewOne = findViewById(R.id.et_input_new_one);
        mEtInputNewTwo = findViewById(R.id.et_input_new_two);
        mTvConfirmEditPsw = findViewById(R.id.tv_confirm_edit_psw);

        mTvTitle.setText(getString(R.string.personal_login_password_fixed2));
        mIvBack.setOnClickListener(this);
        mTvConfirmEditPsw.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm_edit_psw: 
                // All three inputs are trimmed, so a field holding only spaces counts as empty,
                // and leading or trailing spaces never reach the server.
                String oldPass = mEtInputOld.getText().toString().trim();
                String newPassOne = mEtInputNewOne.getText().toString().trim();
                String newPassTwo = mEtInputNewTwo.getText().toString().trim();

                if (TextUtils.isEmpty(oldPass) && TextUtils.isEmpty(newPassOne) && TextUtils.isEmpty(newPassTwo)) {
                    //旧密码为空时
                    ToastUtil.showInfo(this, ToastUtil.Status.LOG_ERROR, getString(R.string.personal_edit_password_input_old_word_none));
                    return;
                }
                // The checks run in order: old, new, repeat, then match. Only the first problem
                // found is reported. For example, with the old password filled, new set to "abc"
                // and the repeat left empty, the repeat-missing message is shown.
                if (TextUtils.isEmpty(oldPass)){
                    ToastUtil.showInfo(this, ToastUtil.Status.LOG_ERROR, getString(R.string.personal_edit_password_input_old_word_none));
                    return;
                }
                if (TextUtils.isEmpty(newPassOne)){
                    ToastUtil.showInfo(this, ToastUtil.Status.LOG_ERROR, getString(R.string.personal_edit_password_input_new_word_none));
                    return;
                }
                if (TextUtils.isEmpty(newPassTwo)){
                    ToastUtil.showInfo(this, ToastUtil.Status.LOG_ERROR, getString(R.string.personal_edit_password_input_new_word_again_none));
                    return;
                }
                // The comparison is exact and case-sensitive after trimming, so "Abc" and "abc"
                // are rejected as different.
                if (!newPassOne.equals(newPassTwo)){
                    ToastUtil.showInfo(this, ToastUtil.Status.LOG_ERROR, getString(R.string.personal_edit_password_input_new_old_diff));
                    return;
                }

                // Only the first new entry is sent, which is enough because it has just been shown
                // equal to the second.
                modifyPassword(oldPass,newPassOne);
                break;
        }
    }

    /**
     * Shows a net_error toast when no network is available. It returns nothing, so modifyPassword
     * carries on and posts the request in either case.
     */
    private void doChecked() {
        //判断网络是否可用
        if (!NetUtil.isNetworkAvailable(this)) {
            ToastUtil.showInfo(this, ToastUtil.Status.NET, getString(R.string.net_error));

        }
    }


    /**
     * 修改密码接口
     */
    private void modifyPassword(String oldPass,String NewPass) {
        doChecked();

        String url = PersonalAccessor.MODIFY_PASSWORD;
        JSONObject jsonObject = new JSONObject();
        // The user name comes from the locally stored User, not from anything typed on this
        // screen.
        User user = UserUtil.getUser(this);
        String userName = user.getUserName();

        try {
            jsonObject.put("token", UserUtil.getUserToken(this));
            // Version is "and" followed by the version code; for example, version code 12 gives
            // "and12".
            jsonObject.put("Version", "and" + MApplication.versionCode);
            jsonObject.put("UserName", userName);
            jsonObject.put("OldPwd", oldPass);
            jsonObject.put("NewPwd", NewPass);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetContent.postJsonObject(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.e(TAG, "onResponse: =====" + response.toString());
                // parseFlagJson receives the raw response text and decides which of the two
                // callbacks below runs.
                MyUtils.parseFlagJson(response.toString(), new RequestListener() {
                    @Override
                    public void onComplete(String message) {
                        ToastUtil.showInfo(EditPasswordActivity.this, ToastUtil.Status.REFRESH_SUCCESS,
                                getString(R.string.personal_edit_password_request_net_success));
                        finish();
                    }

                    @Override
                    public void onError(String message, int flag) {
                        // Shows the server's own message, unlike the request-failure path below,
                        // which uses the fixed net_error string.
                        ToastUtil.showInfo(EditPasswordActivity.this, ToastUtil.Status.LOG_ERROR,message);
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Runs when the request itself fails rather than being answered. The screen stays
                // open with the typed values.
                ToastUtil.showInfo(EditPasswordActivity.this, ToastUtil.Status.NET, getString(R.string.net_error));
            }
        }, jsonObject);
    }


}
