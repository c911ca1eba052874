/*
 * Edits an existing receiving address or creates a new one, prefilled from intent extras and saved
 * through the address insert or update endpoint. mId, taken from the "id" extra, picks the path. A
 * value of -1 means a new address: saving inserts, and delete only closes the screen. Any other
 * value names a stored record: saving updates it, and delete calls the server. The area is picked
 * in a BottomDialog whose selection callback sets both the shown area text and mCode, and
 * saveAddress sends both. The back arrow and the hardware back key both go through back(), which
 * asks before leaving when the fields differ from the opening values.
 */
package com.obtavel.zmanager.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.obtavel.zmanager.order.api.CancelOrOkDialog;
import com.obtavel.zmanager.personal.api.OnAddressSelectedListener;
import com.obtavel.zmanager.personal.api.PersonalAccessor;
import com.obtavel.zmanager.personal.api.RequestListener;
import com.obtavel.zmanager.personal.api.UserUtil;
import com.obtavel.zmanager.personal.model.AddressAreaListBean;
import com.obtavel.zmanager.utils.AtoAUtil;
import com.obtavel.zmanager.utils.MyUtils;
import com.obtavel.zmanager.utils.NetUtil;
import com.obtavel.zmanager.view.ToastUtil;
import com.obtavel.zmanager.view.dialog.BottomDialog;
import com.obtavel.zmanager.view.dialog.ConfirmDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class EditPersonalAddressActivity extends BaseActivity implements View.OnClickListener ,OnAddressSelectedListener {
    private static final String TAG = "EditPersonalAddressActivity";
    private EditText mEtPersonalReceiver;
    private EditText mEtPersonalPhone;
    private EditText mEtPersonalDetailAddress;
    private TextView mTvDefAddress;
    private TextView mTvDeleteAddress;
    private TextView mTvTitle;
    private ImageView mIvBack;
    /**
     * Together with mPhone and mAddress, holds the values from the intent extras so back() can
     * tell whether the form was changed. Each is null when its extra is absent.
     */
    private String mReceiver;
    private String mPhone;
    private String mAddress;
    private TextView mTvSave;
    /**
     * Holds the opposite of the default toggle's current selection, which is the state the next
     * tap will apply. saveAddress sends IsDefault 1 when this is false and 0 when it is true.
     */
    private boolean isDef = false;
    /**
     * The record id from the "id" extra, or -1 when the extra is absent. Both saveAddress and the
     * delete confirm treat -1 as a new address.
     */
    private int mId;
    /**
     * Only switches the title and hides the delete button. Which endpoint is used depends on mId,
     * not on this flag.
     */
    private boolean mIsAddAddress = false;
    private String mAddAddress;
    private TextView mTvChooseAddress;
    /**
     * Created on the first tap on the area button and reused on later taps.
     */
    private BottomDialog dialog;
    /**
     * Area text from the "addressArea" extra. It is shown on the area button and compared in
     * back().
     */
    private String mAddressArea;
    /**
     * Code of the area shown: the stored address's ("areaCode" extra), or the one last picked on
     * this screen. 0 for a new address until an area is picked.
     */
    private int mCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_edit_address);
        // initView must run first, because initData writes into the views that initView looks up.
        initView();
        initData();
    }


    private void initView() {
        mEtPersonalReceiver = (EditText) findViewById(R.id.et_personal_receiver);
        mEtPersonalPhone = (EditText) findViewById(R.id.et_personal_phone);
        mEtPersonalDetailAddress = (EditText) findViewById(R.id.et_personal_detail_address);
        mTvDefAddress = (TextView) findViewById(R.id.tv_def_address);
        mTvDeleteAddress = (TextView) findViewById(R.id.tv_delete_address);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvSave = (TextView) findViewById(R.id.tv_save);
        mTvChooseAddress = (TextView) findViewById(R.id.tv_choose_address);
        mTvSave.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        mTvDeleteAddress.setOnClickListener(this);
        mTvDefAddress.setOnClickListener(this);
        mTvChooseAddress.setOnClickListener(this);

    }

    private void initData() {
        mId = getIntent().getIntExtra("id", -1);
        mReceiver = getIntent().getStringExtra("receiver");
        mPhone = getIntent().getStringExtra("phone");
        mAddress = getIntent().getStringExtra("address");
        // IsDefault is 1 for the default address. Any other value, or a missing extra, counts as
        // not default.
        int isDefault = getIntent().getIntExtra("IsDefault", 0);

        mAddAddress = getIntent().getStringExtra("addAddress");
        mAddressArea = getIntent().getStringExtra("addressArea");
        mCode = getIntent().getIntExtra("areaCode", 0);
        mIsAddAddress = getIntent().getBooleanExtra("isAddAddress", false);

        if (mIsAddAddress) {
            mTvTitle.setText(R.string.edit_personal_add_address);
            mTvDeleteAddress.setVisibility(View.GONE);
        } else {
            mTvTitle.setText(R.string.personal_edit_receiver_address);
            mTvDeleteAddress.setVisibility(View.VISIBLE);
        }

        // Each field is filled from its extra with the cursor placed at the end. An empty or
        // missing extra leaves the field blank.
        if (!TextUtils.isEmpty(mReceiver)) {
            mEtPersonalReceiver.setText(mReceiver);
            mEtPersonalReceiver.setSelection(mReceiver.length());
        } else {
            mEtPersonalReceiver.setText("");
        }

        if (!TextUtils.isEmpty(mPhone)) {
            mEtPersonalPhone.setText(mPhone);
            mEtPersonalPhone.setSelection(mPhone.length());
        } else {
            mEtPersonalPhone.setText("");
        }

        if (!TextUtils.isEmpty(mAddress)) {
            mEtPersonalDetailAddress.setText(mAddress);
            mEtPersonalDetailAddress.setSelection(mAddress.length());
        } else {
            mEtPersonalDetailAddress.setText("");
        }

        // Without a stored area, the button shows the personal_select_area prompt, and the save
        // handler treats that exact text as meaning no area was chosen.
        if(!TextUtils.isEmpty(mAddressArea)){
            mTvChooseAddress.setText(mAddressArea);
        }else{
            mTvChooseAddress.setText(getString(R.string.personal_select_area));
        }

        // Example: IsDefault 1 selects the toggle and sets isDef to false. A tap then calls
        // setSelected(false) and flips isDef to true, so saving sends IsDefault 0.
        if (isDefault == 1) {
            mTvDefAddress.setSelected(true);
            isDef = false;
        } else {
            mTvDefAddress.setSelected(false);
            isDef = true;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                back();
                break;
            case R.id.tv_delete_address: //删除地址
                // A new confirm dialog is built on each tap, and it is dismissed on both confirm
                // and cancel.
                final ConfirmDialog confirmDialog = new ConfirmDialog(this);
                confirmDialog.setTitle(getString(R.string.personal_address_confirm_delete));
                confirmDialog.show();
                confirmDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                    @Override
                    public void onConfirmClick() {
                        //添加地址删除，仅仅finish
                        if (mId == -1) {
                            confirmDialog.dismiss();
                            finish();
                        } else {
                            confirmDialog.dismiss();
                            // deleteAddress closes the screen whether the server accepts the
                            // request, rejects it, or the request fails.
                            deleteAddress();
                        }

                    }

                    @Override
                    public void onCancelClick() {
                        confirmDialog.dismiss();
                    }
                });
                break;
            case R.id.tv_def_address: //设置默认地址
                // Applies the pending state held in isDef, then flips isDef so the next tap
                // applies the opposite.
                mTvDefAddress.setSelected(isDef);
                isDef = !isDef;
                break;
            case R.id.tv_save: //保存地址
                String addressReceiver = mEtPersonalReceiver.getText().toString().trim();
                String addressPhone = mEtPersonalPhone.getText().toString().trim();
                String addressDetail = mEtPersonalDetailAddress.getText().toString().trim();

                // Receiver, phone and detail are trimmed and must all be non-empty. The phone's
                // format is not checked here.
                if (TextUtils.isEmpty(addressReceiver) || TextUtils.isEmpty(addressPhone) || TextUtils.isEmpty(addressDetail)) {
                    ToastUtil.showInfo(this, ToastUtil.Status.REFRESH_SUCCESS, getString(R.string.personal_complement_address_info));
                    return;
                }

                // There is no separate "area chosen" flag: if the button still shows the
                // select-area prompt text, no area has been picked.
                String addressArea = mTvChooseAddress.getText().toString().trim();
                if(addressArea.equals(getString(R.string.personal_select_area))){
                    ToastUtil.showInfo(this, ToastUtil.Status.REFRESH_SUCCESS, getString(R.string.personal_select_address_area));
                    return;
                }

                saveAddress(addressReceiver, addressPhone,addressArea, addressDetail);
                break;
            case R.id.tv_choose_address:
                if(dialog == null) {
                    dialog = new BottomDialog(this);
                    dialog.setOnAddressSelectedListener(this);
                }
                dialog.show();
                break;
        }
    }

    /**
     * Compares the trimmed current fields with the values the screen was opened with. If nothing
     * changed, the screen closes at once; otherwise a CancelOrOkDialog asks before the edits are
     * discarded. Because String.equals(null) is false, a missing extra (for example a new address
     * with no addressArea) always leads to the dialog.
     */
    private void back() {
        String addressReceiver = mEtPersonalReceiver.getText().toString().trim();
        String addressPhone = mEtPersonalPhone.getText().toString().trim();
        String addressDetail = mEtPersonalDetailAddress.getText().toString().trim();
        String addressArea = mTvChooseAddress.getText().toString().trim();

        if (addressReceiver.equals(mReceiver)
                && addressPhone.equals(mPhone)
                && addressDetail.equals(mAddress) && addressArea.equals(mAddressArea)) {
            // Both exit paths post the "EditPersonalAddress" marker through AtoAUtil before
            // finishing.
            AtoAUtil.putData("EditPersonalAddress", "EditPersonalAddress");
            finish();
        } else {
            CancelOrOkDialog cancelOrOkDialog = new CancelOrOkDialog(this, getString(R.string.personal_edit_abandoned_edit)) {
                @Override
                public void ok() {
                    AtoAUtil.putData("EditPersonalAddress", "EditPersonalAddress");
                    finish();
                    dismiss();
                }
            };
            cancelOrOkDialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, so the unsaved-changes check in back() also applies to
        // the hardware key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 删除地址接口
     *
     */
    private void deleteAddress() {
        doChecked();

        String url = PersonalAccessor.ADDRESS_DELETE;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", UserUtil.getUserToken(this));
            jsonObject.put("Version", "and" + MApplication.versionCode);
            // Only the record id is sent. mId is not -1 here, because the confirm handler routes
            // that case straight to finish().
            jsonObject.put("Id", mId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetContent.postJsonObject(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                MyUtils.parseFlagJson(response.toString(), new RequestListener() {
                    @Override
                    public void onComplete(String message) {
                        ToastUtil.showInfo(EditPersonalAddressActivity.this, ToastUtil.Status.REFRESH_SUCCESS, getString(R.string.personal_edit_delete_success));
                        finish();
                    }

                    // Rejection and network failure both close the screen with the delete-error
                    // toast, just as success closes it with its own message.
                    @Override
                    public void onError(String message, int flag) {
                        ToastUtil.showInfo(EditPersonalAddressActivity.this, ToastUtil.Status.LOG_ERROR, getString(R.string.personal_edit_delete_error));
                        finish();
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showInfo(EditPersonalAddressActivity.this, ToastUtil.Status.LOG_ERROR, getString(R.string.personal_edit_delete_error));
                finish();
            }
        }, jsonObject);
    }

    private void doChecked() {
        //判断网络是否可用
        if (!NetUtil.isNetworkAvailable(this)) {
            ToastUtil.showInfo(this, ToastUtil.Status.NET, getString(R.string.net_error));

        }
    }

    /**
     * 编辑地址接口
     *
     * @param addressReceiver
     * @param addressPhone
     * @param addressArea
     * @param addressDetail
     */
    private void saveAddress(String addressReceiver, String addressPhone, String addressArea , String addressDetail) {
        doChecked();
        String url = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", UserUtil.getUserToken(this));
            jsonObject.put("Version", "and" + MApplication.versionCode);
            jsonObject.put("Receiver", addressReceiver);
            jsonObject.put("Phone", addressPhone);
            jsonObject.put("AddressDetail", addressDetail);
            jsonObject.put("AddressAreaDetail",addressArea);
            // mCode is the area code last picked in the dialog, or the "areaCode" extra if no new
            // area was picked. For a new address with no pick it is 0, but the save handler stops
            // before this point while the prompt text is still shown.
            jsonObject.put("AreaCode",mCode);

            // The value is inverted because isDef holds the toggle's next state: false means the
            // toggle is currently selected, so 1 is sent.
            if (!isDef) {
                jsonObject.put("IsDefault", 1);
            } else {
                jsonObject.put("IsDefault", 0);
            }

            //添加地址
            if (mId == -1) {
                url = PersonalAccessor.ADDRESS_INSERT;
            } else {
                url = PersonalAccessor.ADDRESS_UPDATE;
                // Update requests carry the record Id; insert requests send no Id.
                jsonObject.put("Id", mId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetContent.postJsonObject(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                MyUtils.parseFlagJson(response.toString(), new RequestListener() {
                    @Override
                    public void onComplete(String message) {
                        ToastUtil.showInfo(EditPersonalAddressActivity.this, ToastUtil.Status.REFRESH_SUCCESS, getString(R.string.personal_edit_success));
                        finish();
                    }

                    @Override
                    public void onError(String message, int flag) {
                        // A rejected or failed save keeps the screen open with the entered values,
                        // so only success finishes it.
                        ToastUtil.showInfo(EditPersonalAddressActivity.this, ToastUtil.Status.REFRESH_SUCCESS, getString(R.string.personal_edit_error));
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showInfo(EditPersonalAddressActivity.this, ToastUtil.Status.REFRESH_SUCCESS, getString(R.string.personal_edit_error));
            }
        }, jsonObject);

    }

    @Override
    public void onAddressSelected(AddressAreaListBean province, AddressAreaListBean city, AddressAreaListBean area) {
        if(dialog != null)
            dialog.dismiss();

        // The three names are joined with no separator; for example, names "A", "B" and "C" show
        // as "ABC". This text is later sent as AddressAreaDetail and compared in back().
        mTvChooseAddress.setText(province.getName()+city.getName()+area.getName());
        // Only the innermost area's code is kept; the province and city codes are not stored.
        mCode = area.getCode();
    }
}
