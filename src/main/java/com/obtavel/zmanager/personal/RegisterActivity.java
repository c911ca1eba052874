/*
 * Runs the sign-up screen, where the user enters a merchant code, a company name, a phone number,
 * a picture code, an SMS code, a password twice and an optional recommend code. On start it
 * fetches a picture code image and keeps the identity token that comes with it. The SMS link
 * checks the phone and picture code fields, asks the server whether the phone is already
 * registered, and only if not requests an SMS code and starts a 90-second countdown. Text watchers
 * keep the `input` flag in step with the required fields, and the register button reads it before
 * checking the passwords and posting the registration. Every request goes through
 * NetContent.postJsonObject, and its reply is unwrapped by MyUtils.parseFlagJson into onComplete
 * or onError.
 */
package com.obtavel.zmanager.personal;

import android.graphics.Bitmap;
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
import com.obtavel.zmanager.personal.model.User;
import com.obtavel.zmanager.utils.CommonUtils;
import com.obtavel.zmanager.utils.FastJSONHelper;
import com.obtavel.zmanager.utils.LogUtils;
import com.obtavel.zmanager.utils.MyUtils;
import com.obtavel.zmanager.utils.NetUtil;
import com.obtavel.zmanager.utils.TimeCountDownUtils;
import com.obtavel.zmanager.view.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener{

    private TextView mTvTitle;
    private ImageView mIvBack;
    private ImageView mUserCodeView;
    private EditText mEtMerchantCode;
    private EditText mEtCompanyName;
    private EditText mUserName;
    private EditText mUserPass2;
    private EditText mUserCode;
    private EditText mUserMsgCode;
    private EditText mUserPass;
    private Button mLogInBtn;
    private TextView mTvMsgCode;
    /**
     * Image URL from the latest picture code reply; it is replaced each time requestPicCode
     * succeeds.
     */
    private String mCodeImgUrl;
    private EditText mEtRecommendCode;
    /**
     * True only while all seven required fields are non-empty after trimming; the recommend code
     * is not among them. setLogInButton sets it and onClick reads it before registering.
     */
    private boolean input;
    /**
     * Token returned with the picture code and sent back as "identity" with the SMS code request;
     * it stays null until the first picture code reply arrives.
     */
    private String mIdentity;
    /**
     * Image options for the picture code: a placeholder while loading or for an empty URL, memory
     * and disk caching, and RGB_565 decoding at 2 bytes per pixel.
     */
    private DisplayImageOptions mOptions;

    private static final String TAG = "RegisterActivity";
    /**
     * Inflates the layout, binds views, attaches the text watchers and then builds the image
     * options.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_register_view);
        initView();
        initListener();

        mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder_bg)
                .showImageForEmptyUri(R.drawable.placeholder_bg)
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Each of the seven required fields gets a watcher whose afterTextChanged calls
     * setLogInButton, so the button background and `input` follow every edit.
     */
    private void initListener() {

        mUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Caps the phone field at 11 characters; pasting 13 digits rewrites the field with
                // the first 11. That setText fires this watcher again with length 11, so it goes
                // no deeper, and the cursor is moved to position 11.
                if(charSequence.length() > 11){
                    mUserName.setText(charSequence.subSequence(0,11));
                    mUserName.setSelection(charSequence.subSequence(0,11).length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                setLogInButton();
            }
        });
        // This watcher and the five below only refresh the button state; their other callbacks are
        // empty.
        mEtMerchantCode.addTextChangedListener(new TextWatcher() {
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
        mEtCompanyName.addTextChangedListener(new TextWatcher() {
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
        mUserCode.addTextChangedListener(new TextWatcher() {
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
        mUserMsgCode.addTextChangedListener(new TextWatcher() {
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
        mUserPass.addTextChangedListener(new TextWatcher() {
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
        mUserPass2.addTextChangedListener(new TextWatcher() {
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
     * All four clickable views share onClick. The picture code is requested right away, and
     * setLogInButton runs once so the button starts in its unclickable look while the fields are
     * empty.
     */
    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);


        mUserCodeView = (ImageView) findViewById(R.id.user_code_view);

        mEtMerchantCode = (EditText) findViewById(R.id.et_merchant_onlycode);
        mEtCompanyName = (EditText) findViewById(R.id.et_company_name);
        mUserName = (EditText) findViewById(R.id.user_name);
        mUserCode = (EditText) findViewById(R.id.user_code);
        mUserMsgCode = (EditText) findViewById(R.id.user_msg_code);
        mUserPass = (EditText) findViewById(R.id.user_pass);
        mUserPass2 = (EditText) findViewById(R.id.user_pass2);


        mEtRecommendCode = (EditText) findViewById(R.id.et_recommend_code);
        mLogInBtn = (Button) findViewById(R.id.log_in_btn);
        mTvMsgCode = (TextView) findViewById(R.id.tv_msg_code);

        mTvTitle.setText(getString(R.string.login_register));
        mIvBack.setOnClickListener(this);
        mLogInBtn.setOnClickListener(this);
        mTvMsgCode.setOnClickListener(this);
        mUserCodeView.setOnClickListener(this);

        requestPicCode();
        setLogInButton();
    }

    /**
     * Fetches a fresh picture code. doCheck only warns, so the request is still posted when
     * offline and then reaches the error listener. On success the reply's data is mapped onto
     * User, and its identity and image URL overwrite the stored ones before the image is shown.
     */
    private void requestPicCode() {
        doCheck();
        String url = "https://api.example/api/Misc/CreatePicCode2";
        JSONObject jsonObject = new JSONObject();
        try {
            // Every request in this class carries the version as "and" plus the version code; for
            // example, code 12 gives "and12".
            jsonObject.put("Version", "and"+MApplication.versionCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetContent.postJsonObject(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                MyUtils.parseFlagJson(response.toString(), new RequestListener() {
                    @Override
                    public void onComplete(String jsonData) {
                        // The wrapped payload's data object is turned back into a string and
                        // deserialized into User, so only its identity and image URL are used
                        // here.
                        User user = FastJSONHelper.deserialize(MyUtils.getJsonObjData(jsonData).toString(),User.class);
                        mIdentity = user.getIdentity();
                        mCodeImgUrl = user.getImgUrl();
                        ImageLoader.getInstance().displayImage(mCodeImgUrl,mUserCodeView,mOptions);

                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // Server-side failure: the message from the reply is shown as it is.
                        ToastUtil.showInfo(RegisterActivity.this, ToastUtil.Status.LOG_ERROR,msg);
                    }
                });

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport failure shows a generic error, and the old image and identity stay
                // in place.
                ToastUtil.showInfo(RegisterActivity.this, ToastUtil.Status.LOG_ERROR,getString(R.string.log_in_data_error));
            }
        }, jsonObject);
    }

    /**
     * Only the background drawable and the flag change; the button is never disabled, so taps
     * still arrive and onClick must check `input`. Because of the trim, a field holding only
     * spaces counts as empty.
     */
    private void setLogInButton() {
        String merchantCode = mEtMerchantCode.getText().toString().trim();
        String companyName = mEtCompanyName.getText().toString().trim();
        String phone = mUserName.getText().toString().trim();
        String pictureCode = mUserCode.getText().toString().trim();
        String msgCode = mUserMsgCode.getText().toString().trim();
        String password = mUserPass.getText().toString().trim();
        String passwordAgain = mUserPass2.getText().toString().trim();

        if(TextUtils.isEmpty(merchantCode) || TextUtils.isEmpty(companyName) ||
                TextUtils.isEmpty(phone) || TextUtils.isEmpty(pictureCode) || TextUtils.isEmpty(msgCode)
                || TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordAgain)){
            mLogInBtn.setBackgroundResource(R.drawable.login_btn_unclick);
            input = false;
        }else{
            mLogInBtn.setBackgroundResource(R.drawable.login_btn_click);
            input = true;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the view that was tapped.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Tapping the picture code image loads a new one.
            case R.id.user_code_view:
                requestPicCode();
                break;
            // Before the server is asked, the phone must pass CommonUtils.isMobile and the picture
            // code must be non-empty; the merchant code is not checked at this step.
            case R.id.tv_msg_code:

                if (!CommonUtils.isMobile(mUserName.getText().toString().trim())) {
                    Toast.makeText(this, getString(R.string.login_input_right_num), Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(mUserCode.getText().toString().trim())){
                    Toast.makeText(this, getString(R.string.login_input_pic_code), Toast.LENGTH_SHORT).show();
                    return;
                }
                checkPhone();//请求查询用户名是否注册
                break;
            case R.id.log_in_btn:
                // A tap while any required field is empty does nothing, with no message.
                if (!input) {
                    return;
                }
            /*判断用户输入的密码等是否小于6位*/
                String password = mUserPass.getText().toString().trim();
                String passwordAgain = mUserPass2.getText().toString().trim();
                String userName = mUserName.getText().toString().trim();
                if (password.length() < 6 || passwordAgain.length() < 6) {
                    Toast.makeText(this, getString(R.string.login_input_num_length), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!password.equals(passwordAgain)) {
                    Toast.makeText(this, getString(R.string.personal_edit_password_input_new_old_diff), Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!CommonUtils.isMobile(userName)){
                    Toast.makeText(this, getString(R.string.login_input_right_num), Toast.LENGTH_SHORT).show();
                    return;
                }
                register();//注册
                break;


        }
    }

    /**
     * Asks whether the phone is already registered under the entered merchant code. A Data value
     * of "1" stops with a toast; any other value goes on to getMsgCode. If Data is missing,
     * getString throws, the exception is only printed, and no SMS is requested.
     */
    private void checkPhone() {
        doCheck();
        String url = PersonalAccessor.IS_EXIST_USER_NAME;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("entUniqueCode",mEtMerchantCode.getText().toString().trim());
            jsonObject.put("phone",mUserName.getText().toString().trim());
            jsonObject.put("Version", "and"+MApplication.versionCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetContent.postJsonObject(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                MyUtils.parseFlagJson(response.toString(), new RequestListener() {
                    @Override
                    public void onComplete(String jsonData) {
                        try {
                            JSONObject object = new JSONObject(jsonData);
                            if ("1".equals(object.getString("Data"))) {
                                Toast.makeText(RegisterActivity.this, "用户名已存在!", Toast.LENGTH_SHORT).show();
                            } else {
                                getMsgCode(mTvMsgCode);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        ToastUtil.showInfo(RegisterActivity.this, ToastUtil.Status.LOG_ERROR,msg);
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showInfo(RegisterActivity.this, ToastUtil.Status.LOG_ERROR, getString(R.string.log_in_data_error));
            }
        }, jsonObject);


    }

    /**
     * Only shows a network warning; callers carry on and send their request regardless.
     */
    private void doCheck() {
        if (!NetUtil.isNetworkAvailable(this)) {
            ToastUtil.showInfo(this, ToastUtil.Status.NET,getString(R.string.net_error));
        }
    }

    /**
     * Sends the merchant code, phone, picture code and stored identity to request an SMS code. The
     * picture code is not trimmed, unlike the other fields.
     */
    private void getMsgCode(final TextView view) {
        doCheck();
        String entUniqueCode = mEtMerchantCode.getText().toString().trim();
        String imgCode = mUserCode.getText().toString();
        String phone = mUserName.getText().toString().trim();

        String url = PersonalAccessor.SEND_PHONE_CODE;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("entUniqueCode",entUniqueCode);
            jsonObject.put("phone",phone);
            jsonObject.put("piccode",imgCode);
            jsonObject.put("identity",mIdentity);
            jsonObject.put("Version","and"+MApplication.versionCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The countdown starts before the request is posted, so the link is disabled at once and
        // repeated taps cannot send a second request. A server-side onError leaves the countdown
        // running.
        countDownMsg(view);
        LogUtils.e(TAG, "getMsgCode: ===" + jsonObject);
        NetContent.postJsonObject(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.e(TAG, "onResponse ===" + response.toString());
                MyUtils.parseFlagJson(response.toString(), new RequestListener() {
                    @Override
                    public void onComplete(String jsonData) {
                       // Success only tells the user to watch for the SMS; the code itself is
                       // typed into mUserMsgCode.
                       Toast.makeText(RegisterActivity.this,getString(R.string.login_reset_please_receive_msg_code),Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        Toast.makeText(RegisterActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showInfo(RegisterActivity.this, ToastUtil.Status.LOG_ERROR, getString(R.string.log_in_data_error));
                // No code is on its way, so the countdown ends now and the link can be tapped again.
                TimeCountDownUtils.finishNow();
            }
        }, jsonObject);


    }

    /**
     * Posts the registration using the first password field only, since the second one was
     * compared in onClick. The recommend code is sent even when empty.
     */
    private void register() {
        doCheck();
        String entUniqueCode = mEtMerchantCode.getText().toString().trim();
        String phone = mUserName.getText().toString().trim();
        String pass =  mUserPass.getText().toString().trim();
        String name = mEtCompanyName.getText().toString().trim();
        String msgCode = mUserMsgCode.getText().toString().trim();
        String regCode = mEtRecommendCode.getText().toString().trim();
        String url = PersonalAccessor.USER_REGISTER;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("entUniqueCode",entUniqueCode);
            jsonObject.put("phone",phone);//用户名
            jsonObject.put("Password",pass);
            jsonObject.put("Name",name);//店铺名
            jsonObject.put("phonecode",msgCode);
            jsonObject.put("regCode",regCode);
            jsonObject.put("Version", "and"+MApplication.versionCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetContent.postJsonObject(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.e(TAG,"register:=====response= "+response);
                MyUtils.parseFlagJson(response.toString(), new RequestListener() {
                    @Override
                    public void onComplete(String jsonData) {
                        // On success a toast is shown and the activity closes, returning to the
                        // previous screen.
                        ToastUtil.showInfo(RegisterActivity.this, ToastUtil.Status.REFRESH_SUCCESS,"注册成功");
                        finish();
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // Server-side rejections, such as a wrong SMS code, are shown using the
                        // server's message, and the form stays filled in.
                        ToastUtil.showInfo(RegisterActivity.this, ToastUtil.Status.LOG_ERROR,msg);
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showInfo(RegisterActivity.this, ToastUtil.Status.LOG_ERROR, getString(R.string.log_in_data_error));
            }
        }, jsonObject);

    }


    /**
     * Disables the link and starts a 90000 ms countdown that ticks every 1000 ms. Each tick shows
     * the prompt text, the value it receives and a seconds suffix in gray. When it ends, the link
     * is enabled again and shows the "get again" text in the main color.
     */
    private void countDownMsg(final TextView textView) {
        textView.setEnabled(false);
        TimeCountDownUtils.start(90000, 1000, new TimeCountDownUtils.CountCallBack() {
            @Override
            public void countChange(long i) {
                String str = getString(R.string.login_get_msg_code2) + i +"秒";
                textView.setText(str);
                textView.setTextColor(getResources().getColor(R.color.gray_bright));
            }

            @Override
            public void finish() {
                textView.setEnabled(true);
                textView.setText(getString(R.string.login_reset_get_msg_code_again));
                textView.setTextColor(getResources().getColor(R.color.main_color));
            }
        });
    }


    /**
     * Cancels the shared countdown so its callbacks stop updating views that belong to this closed
     * screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        TimeCountDownUtils.cancel();
    }

}
