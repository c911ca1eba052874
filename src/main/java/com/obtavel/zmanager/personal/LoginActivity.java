/*
 * Drives the login screen: two text watchers keep the login button's look and the `input` flag in
 * step with the username and password fields, and a click on the button posts the trimmed
 * credentials as JSON through NetContent. A reply holding one user saves it and opens
 * MainActivity, while several users go to ChooseShopActivity so one can be picked. When a login
 * error comes back with code -1, or the code image is tapped, the identity and image URL are
 * stored in fields. From then on, each login also sends the typed picture code with that identity.
 * A flag left in AtoAUtil under FINISH_LOGIN_PAGE closes this screen the next time it starts.
 */
package com.obtavel.zmanager.personal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtavel.zmanager.BaseActivity;
import com.obtavel.zmanager.MApplication;
import com.obtavel.zmanager.MainActivity;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.net.NetContent;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtavel.zmanager.personal.api.RequestListener;
import com.obtavel.zmanager.personal.api.UserUtil;
import com.obtavel.zmanager.personal.model.User;
import com.obtavel.zmanager.utils.AtoAUtil;
import com.obtavel.zmanager.utils.FastJSONHelper;
import com.obtavel.zmanager.utils.LogUtils;
import com.obtavel.zmanager.utils.MyUtils;
import com.obtavel.zmanager.utils.NetUtil;
import com.obtavel.zmanager.view.LoadingDialog;
import com.obtavel.zmanager.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    private EditText mUserName;
    private EditText mUserPassword;
    private TextView mLogIn;
    private ImageButton mClearPass;
    private ImageButton mLookPass;
    private LoadingDialog mLoadingDialog;
    private EditText mPicCode;    //图形验证码
    /**
     * URL of the current picture-code image, set by the same replies that set mIdentity.
     */
    private String mCodeImgUrl;

    private static final String TAG = "LoginActivity";
    /**
     * True when both fields held at least one character at the last text change; userLogin reads
     * it to decide whether an empty trimmed input earns a toast.
     */
    private boolean input;
    private DisplayImageOptions mOptions;
    private ImageView mPicCodeView;
    /**
     * Starts null and is only ever overwritten from server replies, never cleared here, so once
     * non-empty it rides along on every later login attempt.
     */
    private String mIdentity;    //验证图形验证码后返回的identity码，登录时post到后台
    private RelativeLayout mPicCodeLayout;

    /**
     * False at start, matching the masked password field; each tap on the eye button flips it.
     */
    private boolean isShowPass;

    // 忘记密码
    private TextView mFindPsw;
    // 注册
    private TextView mRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_view);
        // initView must run first because initListener attaches watchers and click handlers to the
        // views it looks up.
        initView();
        initListener();

        // Used only later, when a code image is displayed: the placeholder shows while loading or
        // when the URI is empty, and the image is cached in memory and on disk as RGB_565.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placeholder_bg)
                .showImageForEmptyUri(R.drawable.placeholder_bg)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 收到关闭登录页的标记时直接finish
        Object flag = AtoAUtil.getData("FINISH_LOGIN_PAGE");
        if ("FINISH_LOGIN_PAGE".equals(flag)) {
            // The key is cleared before finishing so that a later LoginActivity is not closed on
            // arrival by the same stale flag.
            AtoAUtil.clearByKey("FINISH_LOGIN_PAGE");
            finish();
        }
    }

    private void initView() {
        mUserName = (EditText) findViewById(R.id.user_name);
        mUserName.setOnTouchListener(this);

        mUserPassword = (EditText) findViewById(R.id.user_pass);
        mUserPassword.setOnTouchListener(this);

        mLogIn = (TextView) findViewById(R.id.log_in_btn);
        mClearPass = (ImageButton) findViewById(R.id.clear_pass);
        mLookPass = (ImageButton) findViewById(R.id.pass_look);

        mPicCode = (EditText) findViewById(R.id.user_code);
        mPicCodeLayout = (RelativeLayout) findViewById(R.id.user_code_layout);
        // The picture-code row stays hidden until a reply supplies a code image URL.
        mPicCodeLayout.setVisibility(View.GONE);
        mPicCodeView = (ImageView) findViewById(R.id.user_code_view);
        // 设置登录按钮
        setLogInButton();

        // 忘记密码
        mFindPsw = (TextView) findViewById(R.id.tv_find_psw);

        // 注册
        mRegister = (TextView) findViewById(R.id.tv_register);

        mFindPsw.setOnClickListener(this);
        mRegister.setOnClickListener(this);
    }

    private void initListener() {
        mUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any username edit re-evaluates the button state; the password watcher below does
                // the same after its own work.
                setLogInButton();
            }
        });

        mUserPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown for a non-empty password and hidden for an empty one;
                // comparing with its current visibility skips calls that would change nothing.
                int clearBtnShowState = mClearPass.getVisibility();
                if (s.length() > 0 && clearBtnShowState != View.VISIBLE) {
                    mClearPass.setVisibility(View.VISIBLE);
                } else if (s.length() == 0 && clearBtnShowState != View.GONE) {
                    mClearPass.setVisibility(View.GONE);
                }
                setLogInButton();
            }
        });

        mLogIn.setOnClickListener(this);
        mClearPass.setOnClickListener(this);
        mLookPass.setOnClickListener(this);
        mPicCodeView.setOnClickListener(this);
    }

    /**
     * Moves the caret to the end of the text, so after an input-type switch typing continues after
     * the last character; non-Spannable text is left untouched.
     */
    private void setEditTextCursorLocation(EditText editText) {
        CharSequence text = editText.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.log_in_btn:
                userLogin();
                break;
            case R.id.clear_pass:
                // Setting empty text also fires the password watcher, which updates the login
                // button to its inactive look.
                mUserPassword.setText("");
                mClearPass.setVisibility(View.GONE);
                break;
            case R.id.pass_look:
                // Shown goes back to masked text (text class plus password variation); masked
                // switches to the text class plus visible-password variation. The icon and the
                // flag follow.
                if (isShowPass) {
                    mUserPassword
                            .setInputType(InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mLookPass.setBackgroundResource(R.drawable.icon_login_look_pass);
                    isShowPass = false;
                } else {
                    mUserPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mLookPass
                            .setBackgroundResource(R.drawable.icon_login_look_pass_normal);
                    isShowPass = true;
                }
                // The caret is only placed when there is text to sit after.
                String pwd = mUserPassword.getText().toString();
                if (!TextUtils.isEmpty(pwd)) {
                    setEditTextCursorLocation(mUserPassword);
                }
                break;
            case R.id.user_code_view:
                // 图形验证码
                getPicCode();
                break;
            case R.id.tv_find_psw:
                // 忘记密码
                startActivity(new Intent(LoginActivity.this, FindPswActivity.class));
                break;
            case R.id.tv_register:
                // 注册
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 根据输入内容设置登录按钮背景
     */
    private void setLogInButton() {
        // Uses the raw, untrimmed text, so a field holding only spaces still counts as filled
        // here.
        String userName = mUserName.getText().toString();
        String pwd = mUserPassword.getText().toString();
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pwd)) {
            // Click状态按钮的背景图片
            mLogIn.setBackgroundResource(R.drawable.login_btn_click);
            input = true;
        } else {
            // Unclick状态按钮的背景图片
            mLogIn.setBackgroundResource(R.drawable.login_btn_unclick);
            input = false;
        }
    }

    /**
     * 用户登陆
     */
    private void userLogin() {
        // Trimming here differs from setLogInButton: a username of "  " sets input true but trims
        // to "", so the check below fails and the error toast appears.
        final String userName = mUserName.getText().toString().trim();
        final String passWord = mUserPassword.getText().toString().trim();
        final String picCode = mPicCode.getText().toString().trim();

        // 用户输入不合法需给出相应提示
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(passWord)) {
            // With a truly empty field input is false, and the tap returns without a message.
            if (input) {
                ToastUtil.showInfo(LoginActivity.this, ToastUtil.Status.LOG_ERROR,getString(R.string.log_in_wrong));
            }
            return;
        }

        // 没网络的时候给出相应提示
        boolean connectNetOk = NetUtil.isNetworkAvailable(LoginActivity.this);
        // Without a network, the request is never built and no loading dialog appears.
        if (!connectNetOk) {
            ToastUtil.showInfo(LoginActivity.this, ToastUtil.Status.NET,getString(R.string.net_error));
            return;
        }

        // A new dialog is made for every attempt; the callbacks below dismiss whichever one the
        // field holds at that moment.
        mLoadingDialog = new LoadingDialog(LoginActivity.this);
        mLoadingDialog.setTip(getString(R.string.login_loading));
        mLoadingDialog.show();

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("username", userName);
            jsonObj.put("password", passWord);
            // The picture code and identity are sent only after a reply has supplied an identity.
            if (!TextUtils.isEmpty(mIdentity)) {
                jsonObj.put("piccode", picCode);
                jsonObj.put("identity", mIdentity);
            }
            // The version is sent as "and" plus the version code, so version code 12 gives
            // "and12"; misc is "android " plus the system version.
            jsonObj.put("Version", "and" + MApplication.versionCode);
            jsonObj.put("misc", "android " + MApplication.systemVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.e(TAG, "userLogin: ===username=" + userName);
        NetContent.postJsonObject("https://backend.example/api/UserAuth/AppLogin",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        // The outer response is final because the inner onError callback reads it
                        // again to pull out the picture-code data.
                        LogUtils.e(TAG, "onComplete: ===response=" + response);
                        MyUtils.parseFlagJson(response.toString(), new RequestListener() {

                            @Override
                            public void onComplete(String response) {
                                List<User> users = FastJSONHelper.deserializeList(MyUtils.getJsonArrayData(response).toString(), User.class);
                                // Exactly one user logs straight in; a list of size zero does
                                // nothing beyond closing the dialog.
                                if (users.size() == 1) {
                                    User user = users.get(0);
                                    // 只有一个的时候保存到本地
                                    UserUtil.saveUserInfo(LoginActivity.this, user);
                                    // commit writes the boolean to the user_info preferences
                                    // synchronously before MainActivity starts.
                                    SharedPreferences share = getSharedPreferences("user_info", MODE_PRIVATE);
                                    SharedPreferences.Editor edit = share.edit();
                                    edit.putBoolean("Z_103", false);
                                    edit.commit();
                                    // 如果只有一个商铺不需要选择直接登录
                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    // Finishing keeps the back button from returning to the login
                                    // form after a successful single-account login.
                                    finish();
                                } else if (users.size() > 1) {
                                    // The list is copied into an ArrayList so the whole list can
                                    // go into the Intent as one Serializable extra; this screen
                                    // stays open under ChooseShopActivity.
                                    ArrayList<User> userList = new ArrayList<>();
                                    userList.addAll(users);
                                    Intent intent = new Intent(LoginActivity.this, ChooseShopActivity.class);
                                    intent.putExtra("Users", userList);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onError(String error, int code) {
                                ToastUtil.showInfo(LoginActivity.this, ToastUtil.Status.LOG_ERROR, error);
                                // For code -1 the reply's data object is read for an identity and
                                // image URL; a failure in parsing is only printed, and the error
                                // toast has already been shown.
                                if (code == -1) {
                                    User user;
                                    try {
                                        user = FastJSONHelper.deserialize(MyUtils.getJsonObjData(response.toString()).toString(), User.class);
                                        mIdentity = user.getIdentity();
                                        mCodeImgUrl = user.getImgUrl();
                                        // The code row is shown only when an image URL actually
                                        // arrived; the identity is stored either way.
                                        if (!TextUtils.isEmpty(mCodeImgUrl)) {
                                            ImageLoader.getInstance().displayImage(mCodeImgUrl, mPicCodeView, mOptions);
                                            mPicCodeLayout.setVisibility(View.VISIBLE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });

                        // Runs after parseFlagJson returns, on both its success and error paths.
                        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A transport-level failure closes the dialog and shows a generic
                        // data-error toast instead of any server message.
                        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                        ToastUtil.showInfo(LoginActivity.this, ToastUtil.Status.LOG_ERROR, getString(R.string.log_in_data_error));
                    }
                }, jsonObj);
    }

    /**
     * 获取验证码对应的图片
     */
    private void getPicCode() {
        // Requests a fresh picture code; only the version string is sent, and a success replaces
        // mIdentity and mCodeImgUrl for the next login.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("Version", "and" + MApplication.versionCode);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        NetContent.postJsonObject("https://backend.example/api/Misc/CreatePicCode2",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        MyUtils.parseFlagJson(response.toString(), new RequestListener() {

                            @Override
                            public void onComplete(String response) {
                                // Unlike the login error path, this displays the image and shows
                                // the code row without checking the URL for emptiness.
                                User user = FastJSONHelper.deserialize(MyUtils.getJsonObjData(response.toString()).toString(), User.class);
                                mIdentity = user.getIdentity();
                                mCodeImgUrl = user.getImgUrl();
                                ImageLoader.getInstance().displayImage(mCodeImgUrl,
                                        mPicCodeView, mOptions);
                                mPicCodeLayout.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError(String error, int code) {
                                ToastUtil.showInfo(LoginActivity.this, ToastUtil.Status.LOG_ERROR, error);
                            }
                        });
                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.showInfo(LoginActivity.this, ToastUtil.Status.LOG_ERROR, getString(R.string.log_in_data_error));
                    }
                }, jsonObj);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves each touch unconsumed, so the text fields keep their normal focus
        // and caret handling.
        return false;
    }
}
