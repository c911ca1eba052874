/*
 * First step of password recovery. On open, the screen fetches an image captcha. The user can then
 * ask for an SMS code for the phone number typed into the user name field, and submit the merchant
 * code, phone and SMS code. Text watchers on the four inputs keep the `input` flag and the Next
 * button's look up to date, and onClick sends each tap to a captcha refresh, an SMS request or the
 * submit. Sending an SMS code is a chain: checkPhone asks the server whether the phone exists, and
 * only then does getMsgCode send the typed captcha with the mIdentity saved from the last captcha
 * response. A successful submit opens FindPsw2Activity with the returned id and closes this
 * screen.
 */
package com.obtavel.zmanager.personal;

import android.content.Intent;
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
 * 找回密码一
 */
public class FindPswActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "FindPswActivity";
	private ImageView mIvBack;
	private EditText mEtMerchantCode;
	private TextView mTvTitle;
	private EditText mUserName;
	private EditText mUserCode;
	private ImageView mUserCodeView;
	private EditText mUserMsgCode;
	private Button mBtnNext;
	private TextView mTvMsgCode;
	/**
	 * True only when all four fields were non-empty at the last setLogInButton call; btn_next taps
	 * do nothing while it is false.
	 */
	private boolean input;
	/**
	 * Set from each captcha response and sent with the SMS request, pairing the typed picture code
	 * with the image it was read from; null until the first captcha response arrives.
	 */
	private String mIdentity;
	/**
	 * Address of the current captcha image, replaced on every refresh.
	 */
	private String mCodeImgUrl;
	private DisplayImageOptions mOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.personal_find_psw_view);
		initView();
		initListener();

		// The captcha image is only displayed from the response callback of requestPicCode, so
		// these options just need to exist before that response arrives, even though initView
		// starts the request first.
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.placeholder_bg)
				.showImageForEmptyUri(R.drawable.placeholder_bg)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mEtMerchantCode = (EditText) findViewById(R.id.et_merchant_onlycode);
		mUserName = (EditText) findViewById(R.id.user_name);
		mUserCode = (EditText) findViewById(R.id.user_code);
		mUserCodeView = (ImageView) findViewById(R.id.user_code_view);
		mUserMsgCode = (EditText) findViewById(R.id.user_msg_code);
		mBtnNext = (Button) findViewById(R.id.btn_next);
		mTvMsgCode = (TextView) findViewById(R.id.tv_msg_code);

		mTvTitle.setText("找回密码1/2");
		mIvBack.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
		mTvMsgCode.setOnClickListener(this);
		mUserCodeView.setOnClickListener(this);

		// The first captcha is fetched as soon as the views exist, and setLogInButton sets the
		// button's look and `input` from the fields' starting text.
		requestPicCode();
		setLogInButton();

	}

	/**
	 * Only warns with a toast; every caller goes on to send its request whether or not the network
	 * is up.
	 */
	private void doCheck() {
		// 检测网络
		if (!NetUtil.isNetworkAvailable(this)) {
			ToastUtil.showInfo(this, ToastUtil.Status.NET, getString(R.string.net_error));
		}
	}

	// 获取图片验证码
	private void requestPicCode() {
		doCheck();
		JSONObject jo = new JSONObject();
		try {
			// The version tag is "and" followed by the version code, so version code 12 is sent as
			// "and12"; every request on this screen adds the same field.
			jo.put("Version", "and"+MApplication.versionCode);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		NetContent.postJsonObject("https://api.example/api/Misc/CreatePicCode2",
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {

						// parseFlagJson routes the reply to onComplete or onError, and onError's
						// message is shown as is.
						MyUtils.parseFlagJson(response.toString(),
								new RequestListener() {

									@Override
									public void onComplete(String json) {
										// The Data object of the reply is mapped to User, from
										// which only the identity and the image address are used.
										User user = FastJSONHelper.deserialize(
												MyUtils.getJsonObjData(
														json.toString())
														.toString(), User.class);
										// Each refresh replaces the identity, so a picture code
										// typed for an older image no longer pairs with the
										// identity that getMsgCode sends.
										mIdentity = user.getIdentity();
										mCodeImgUrl = user.getImgUrl();

										ImageLoader.getInstance().displayImage(
												mCodeImgUrl, mUserCodeView,
												mOptions);

									}

									@Override
									public void onError(String msg, int code) {
										ToastUtil
												.showInfo(FindPswActivity.this,
														ToastUtil.Status.LOG_ERROR,
														msg);
									}
								});
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showInfo(FindPswActivity.this,
								ToastUtil.Status.LOG_ERROR,
								getString(R.string.log_in_data_error));

					}
				}, jo);
	}

	private void initListener() {
		// All four watchers do the same job: after every edit, setLogInButton re-checks all
		// fields.
		mEtMerchantCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				setLogInButton();
			}
		});
		mUserName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i2,
					int i3) {
				// 判断大小
				if (charSequence.length() > 11) {
					// Input longer than 11 characters is cut back to the first 11. For example,
					// pasting 13 digits leaves 11. setText fires this watcher again at length 11,
					// which changes nothing, and the cursor is moved to the end.
					mUserName
							.setText(charSequence.subSequence(0, 11));
					mUserName.setSelection(charSequence.subSequence(0, 11)
							.length());
				}

			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i,
					int i2, int i3) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				setLogInButton();
			}
		});
		mUserCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				setLogInButton();
			}
		});
		mUserMsgCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				setLogInButton();
			}
		});
	}

	private void setLogInButton() {
		// Only the merchant code is trimmed for this check, so a user name of spaces alone counts
		// as filled in here; the isMobile check in onClick runs on the trimmed value before any
		// submit.
		String entUniqueCode = mEtMerchantCode.getText().toString().trim();
		String username = mUserName.getText().toString();
		String usercode = mUserCode.getText().toString();
		String usermsgcode = mUserMsgCode.getText().toString();
		if (!TextUtils.isEmpty(entUniqueCode)
				&& !TextUtils.isEmpty(username)
				&& !TextUtils.isEmpty(usercode)
				&& !TextUtils.isEmpty(usermsgcode)) {
			// The background swap is the only visual sign of the enabled state; the button itself
			// is never disabled, so onClick relies on `input` instead.
			mBtnNext.setBackgroundResource(R.drawable.login_btn_click);
			input = true;
		} else {
			mBtnNext.setBackgroundResource(R.drawable.login_btn_unclick);
			input = false;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				this.finish();
				break;
			case R.id.tv_msg_code:
				// Before a code is sent, the phone must pass isMobile and a picture code must be
				// typed; the merchant code is not checked at this point.
				if (!CommonUtils.isMobile(mUserName.getText().toString().trim())) {
					Toast.makeText(this,getString(R.string.login_input_right_num), Toast.LENGTH_SHORT).show();;
					return;
				}
				if (TextUtils.isEmpty(mUserCode.getText().toString().trim())) {
					Toast.makeText(this,getString(R.string.login_input_pic_code), Toast.LENGTH_SHORT).show();;
					return;
				}
				checkPhone();
				break;
			case R.id.user_code_view:
				requestPicCode();
				break;
			case R.id.btn_next:
				// A tap with any field empty is ignored silently, with no toast.
				if (!input) {
					return;
				}
				if (!CommonUtils.isMobile(mUserName.getText().toString().trim())) {
					Toast.makeText(this,getString(R.string.login_input_right_num), Toast.LENGTH_SHORT).show();;
					return;
				}
				next();
				break;
		}
	}

	private void next() {
		doCheck();
		// The user name field holds the phone number, so the same trimmed text is sent as both
		// username and phone.
		String url = PersonalAccessor.FIND_PASSWORD1;
		JSONObject jo = new JSONObject();
		try {
			jo.put("entUniqueCode", mEtMerchantCode.getText().toString().trim());
			jo.put("username", mUserName.getText().toString().trim());
			jo.put("phone", mUserName.getText().toString().trim());
			jo.put("phonecode", mUserMsgCode.getText().toString().trim());
			jo.put("Version", "and"+MApplication.versionCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		NetContent.postJsonObject(url, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				LogUtils.e(TAG, "next: ===onResponse==" + response.toString());
				MyUtils.parseFlagJson(response.toString(), new RequestListener() {

					@Override
					public void onComplete(String json) {
						try {
							JSONObject jo = new JSONObject(json);
							// Data holds the id that the second step needs, passed on as the Id
							// extra together with the merchant code and user name.
							String id = (String) jo.get("Data");
							Intent intent = new Intent(FindPswActivity.this,FindPsw2Activity.class);
							intent.putExtra("Id", id);
							intent.putExtra("MerchantCode", mEtMerchantCode.getText().toString().trim());
							intent.putExtra("UserName", mUserName.getText().toString().trim());
							startActivity(intent);
							// This screen closes once step two starts, so going back from step two
							// does not return here.
							FindPswActivity.this.finish();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(String msg, int code) {
						ToastUtil.showInfo(FindPswActivity.this,
								ToastUtil.Status.LOG_ERROR, msg);
					}
				});
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showInfo(FindPswActivity.this,
						ToastUtil.Status.LOG_ERROR,
						getString(R.string.log_in_data_error));

			}
		}, jo);
	}

	private void checkPhone() {
		doCheck();
		// Asks the server whether an account exists for this merchant code and phone before any
		// SMS is sent.
		String url = PersonalAccessor.IS_EXIST_USER_NAME;
		JSONObject jo = new JSONObject();
		try {
			jo.put("entUniqueCode", mEtMerchantCode.getText().toString().trim());
			jo.put("phone", mUserName.getText().toString().trim());
			jo.put("Version", "and"+MApplication.versionCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		NetContent.postJsonObject(url, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				MyUtils.parseFlagJson(response.toString(), new RequestListener() {

					@Override
					public void onComplete(String json) {
						try {
							JSONObject jo = new JSONObject(json);
							String data = jo.getString("Data");
							// "0" means no such user. Any other Data value, including an empty
							// one, goes on to send the code.
							if ("0".equals(data)) {
								Toast.makeText(FindPswActivity.this, "用户名不存在!",
										Toast.LENGTH_SHORT).show();
							} else {
								getMsgCode(mTvMsgCode);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onError(String msg, int code) {
						ToastUtil.showInfo(FindPswActivity.this,
								ToastUtil.Status.LOG_ERROR, msg);
					}
				});
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showInfo(FindPswActivity.this,
						ToastUtil.Status.LOG_ERROR,
						getString(R.string.log_in_data_error));

			}
		}, jo);
	}

	// 发送手机验证码
	private void getMsgCode(final TextView textView) {
		doCheck();
		// The picture code is sent untrimmed, while the phone is trimmed.
		String imgCode = mUserCode.getText().toString();
		String phone = mUserName.getText().toString().trim();
		String url = PersonalAccessor.SEND_PHONE_CODE;
		JSONObject jo = new JSONObject();
		try {
			jo.put("entUniqueCode", mEtMerchantCode.getText().toString().trim());
			jo.put("phone", phone);
			jo.put("piccode", imgCode);
			jo.put("identity", mIdentity);
			jo.put("Version", "and"+MApplication.versionCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The countdown starts before the request is sent. This disables the link at once, so
		// repeated taps cannot queue more requests while this one is pending.
		countDownMsg(textView);
		LogUtils.e(TAG, "getMsgCode: ===" + jo);
		NetContent.postJsonObject(url, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				LogUtils.e(TAG, "onResponse ===" + response.toString());
				MyUtils.parseFlagJson(response.toString(), new RequestListener() {

					@Override
					public void onComplete(String json) {
						Toast.makeText(
								FindPswActivity.this,
								getString(R.string.login_reset_please_receive_msg_code),
								Toast.LENGTH_SHORT).show();;
					}

					@Override
					public void onError(String msg, int code) {
						Toast.makeText(FindPswActivity.this, msg,
								Toast.LENGTH_SHORT).show();;
					}
				});
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showInfo(FindPswActivity.this,
						ToastUtil.Status.LOG_ERROR,
						getString(R.string.log_in_data_error));
				// No code is on its way, so the countdown ends now and the link can be tapped again.
				TimeCountDownUtils.finishNow();
			}
		}, jo);
	}

	private void countDownMsg(final TextView textView) {
		textView.setEnabled(false);
		// Runs for 90000 ms with a tick every 1000 ms, which is 90 seconds. countChange receives
		// the seconds left, shown as the prefix text followed by, say, "85秒", in a gray colour.
		TimeCountDownUtils.start(90000, 1000, new TimeCountDownUtils.CountCallBack() {
			public void countChange(long seconds) {
				String str = getString(R.string.login_get_msg_code2) + seconds + "秒";
				textView.setText(str);
				textView.setTextColor(getResources().getColor(R.color.gray_bright));
			}

			// When the count ends, the link is enabled again with the "get again" text and the
			// main colour.
			public void finish() {
				textView.setEnabled(true);
				textView.setText(getString(R.string.login_reset_get_msg_code_again));
				textView.setTextColor(getResources().getColor(R.color.main_color));
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown started by countDownMsg when the screen is destroyed.
		TimeCountDownUtils.cancel();
	}
}
