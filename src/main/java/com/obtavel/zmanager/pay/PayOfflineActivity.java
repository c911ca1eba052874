/*
 * Lets the user submit offline payment proof images for one order. On creation it reads the order
 * code from the launching intent, shows it, and posts a request whose reply supplies the final
 * amount shown on screen. The user builds mPicList through a grid, a remove button in the adapter
 * and a preview screen; the adapter, the preview and the upload thread all read that same list.
 * Submitting uploads each image on a worker thread, joins the returned URLs with commas, then
 * posts them with the remark back on the UI thread and opens SubmitProofActivity on success.
 */
package com.obtavel.zmanager.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obtavel.zmanager.BaseActivity;
import com.obtavel.zmanager.MApplication;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.net.NetContent;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtavel.zmanager.order.PlusImageActivity;
import com.obtavel.zmanager.order.SubmitProofActivity;
import com.obtavel.zmanager.order.adapter.UpLoadImageAdapter;
import com.obtavel.zmanager.order.api.PictureSelectorConfig;
import com.obtavel.zmanager.order.api.UlImagesConstant;
import com.obtavel.zmanager.order.model.OrderPayBeforeBean;
import com.obtavel.zmanager.order.model.PayOfflineBean;
import com.obtavel.zmanager.order.model.UpLoadImageBean;
import com.obtavel.zmanager.personal.api.RequestListener;
import com.obtavel.zmanager.personal.api.UserUtil;
import com.obtavel.zmanager.utils.FastJSONHelper;
import com.obtavel.zmanager.utils.LogUtils;
import com.obtavel.zmanager.utils.MyUtils;
import com.obtavel.zmanager.utils.NetUtil;
import com.obtavel.zmanager.utils.UploadUtil;
import com.obtavel.zmanager.view.DataStatusView;
import com.obtavel.zmanager.view.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离线支付
 */
public class PayOfflineActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PayOfflineActivity";

    private Context mContext;
    private ImageView mIvBack;
    private DataStatusView mDataStatusView;
    private TextView mTvTitle;
    private TextView mTvOrderNum;
    private TextView mTvTotalMoney;
    private GridView mUpLoadingParent;
    private EditText mEtPayRemark;
    /**
     * Local file paths of the chosen images. The adapter is built over this same list object, so
     * edits made here only show after notifyDataSetChanged.
     */
    private ArrayList<String> mPicList = new ArrayList<>();
    private UpLoadImageAdapter mUpLoadImageAdapter;
    private PayOfflineBean mOfflineBean;
    private String mOrderCode;
    private TextView mTvSubmit;
    private ArrayList<OrderPayBeforeBean.OtherPayInfoBean.AccountDetailsBean> mOtherPayInfo;
    private String mImgUrls;
    private LinearLayout mLlUpLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_offline);

        // initView must run first: initData writes into mTvOrderNum and initGridView attaches to
        // mUpLoadingParent, both found there.
        mContext = this;
        initView();
        initData();
        initGridView();
    }

    private void initGridView() {
        mUpLoadImageAdapter = new UpLoadImageAdapter(mContext, mPicList);
        mUpLoadingParent.setAdapter(mUpLoadImageAdapter);
        mUpLoadingParent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last grid cell is treated as the add cell, and it opens the picker only
                // while the list is below the limit. With a limit of 9 and 3 chosen, the picker is
                // allowed 6 more; at the limit the tap falls through to the preview branch.
                if (position == parent.getChildCount() - 1 && mPicList.size() != UlImagesConstant.MAX_SELECT_PIC_NUM) {
                    selectPic(UlImagesConstant.MAX_SELECT_PIC_NUM - mPicList.size());
                } else if (position < mPicList.size()) {
                    viewPluImg(position);
                }
            }
        });

        // Removes the path at the tapped index from the shared list and refreshes the grid so the
        // add cell can return.
        mUpLoadImageAdapter.setOnCloseListener(new UpLoadImageAdapter.OnCloseListener() {
            public int mPosition;

            @Override
            public void close(int position) {
                this.mPosition = position;
                mPicList.remove(mPosition);
                setPosition();
            }
        });
    }

    private void setPosition() {
        mUpLoadImageAdapter.notifyDataSetChanged();
    }

    /**
     * maxCount is the number of free slots left, not the total limit.
     */
    private void selectPic(int maxCount) {
        PictureSelectorConfig.initMultiConfig(PayOfflineActivity.this, maxCount);
    }

    /**
     * Sends the whole list and the tapped index; the preview returns the edited list under the
     * same "img_list" key, handled in onActivityResult.
     */
    private void viewPluImg(int position) {
        Intent intent = new Intent(mContext, PlusImageActivity.class);
        intent.putStringArrayListExtra("img_list", mPicList);
        intent.putExtra("position", position);
        startActivityForResult(intent, UlImagesConstant.REQUEST_CODE_MAIN);
    }

    /**
     * 刷新图片列表
     *
     * @param result
     */
    private void refreshAdapter(List<LocalMedia> result) {
        // Only compressed entries are kept, and it is their compressed path that is stored, so
        // uncompressed picks are dropped without notice.
        for (LocalMedia media : result) {
            if (media.isCompressed()) {
                String path = media.getCompressPath();
                mPicList.add(path);
                mUpLoadImageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The picker result for this request code is read as a list of LocalMedia and
                // appended.
                case 188:
                    refreshAdapter(PictureSelector.obtainMultipleResult(data));
                    break;
            }
        }

        // The preview's list replaces the whole selection, which is how deletions made there reach
        // this screen. data is read without a null check here.
        if (requestCode == UlImagesConstant.REQUEST_CODE_MAIN && resultCode == UlImagesConstant.RESULT_CODE_VIEW_IMG) {
            ArrayList<String> delUrls = data.getStringArrayListExtra("img_list");
            mPicList.clear();
            mPicList.addAll(delUrls);
            mUpLoadImageAdapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        mDataStatusView = (DataStatusView) findViewById(R.id.data_status);
        mTvOrderNum = (TextView) findViewById(R.id.tv_order_num);
        mTvTotalMoney = (TextView) findViewById(R.id.tv_total_money);
        mUpLoadingParent = (GridView) findViewById(R.id.gv_upLoading_parent);
        mEtPayRemark = (EditText) findViewById(R.id.et_pay_remark);
        mTvSubmit = (TextView) findViewById(R.id.tv_submit);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mLlUpLoading = (LinearLayout) findViewById(R.id.ll_uploading);

        mTvTitle.setText(getString(R.string.upload_proof));

        mIvBack.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
    }

    private void initData() {
        // The same order code is displayed and sent in both the info request and the proof upload.
        mOrderCode = this.getIntent().getStringExtra("OrderCode");
        mOtherPayInfo = (ArrayList<OrderPayBeforeBean.OtherPayInfoBean.AccountDetailsBean>)
                this.getIntent().getSerializableExtra("OtherPayInfo");

        mTvOrderNum.setText(mOrderCode);

        requestNet();
    }

    /**
     * Shows a toast and the error state when offline; it returns nothing, so the request that
     * follows is sent regardless.
     */
    private void doChecked() {
        boolean netWorkIsAvailable = NetUtil.isNetworkAvailable(this);
        if (!netWorkIsAvailable) {
            ToastUtil.showInfo(this, ToastUtil.Status.NET, getString(R.string.net_error));
            mDataStatusView.setStatus(DataStatusView.Status.ERROR);
        }
    }

    private void requestNet() {
        doChecked();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", UserUtil.getUserToken(this));
            // The version string is "and" followed by the version code, so version code 12 gives
            // "and12".
            jsonObject.put("Version", "and" + MApplication.versionCode);
            jsonObject.put("OrderCode", mOrderCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetContent.postJsonObject("https://api.shop.example/api/Order/GetPayOfflineSucessInfo", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.e(TAG, "onResponse: =====" + response.toString());

                // parseFlagJson routes the reply to onComplete or onError; only the data object
                // inside a successful result is turned into a PayOfflineBean.
                MyUtils.parseFlagJson(response.toString(), new RequestListener() {
                    @Override
                    public void onComplete(String result) {
                        mOfflineBean = FastJSONHelper.deserialize(MyUtils.getJsonObjData(result.toString()).toString(), PayOfflineBean.class);
                        if (mOfflineBean != null) {
                            // changeUI is posted to the UI thread; the status view is hidden only
                            // when the bean parsed to non-null.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    changeUI();
                                }
                            });
                            mDataStatusView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(String result, int code) {
                        mDataStatusView.setStatus(DataStatusView.Status.ERROR);
                        ToastUtil.showInfo(PayOfflineActivity.this, ToastUtil.Status.LOG_ERROR, result);
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mDataStatusView.setStatus(DataStatusView.Status.ERROR);
            }
        }, jsonObject);
    }

    /**
     * Only the final amount from the reply is shown on this screen.
     */
    private void changeUI() {
        String finalMoney = mOfflineBean.getFinalMoney();
        mTvTotalMoney.setText(finalMoney);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();

                break;
            case R.id.tv_submit:
                LogUtils.e(TAG, "onClick: =====size=" + mPicList.size());
                // With no images the submit is refused with a toast and nothing is uploaded.
                if (mPicList.size() == 0) {
                    ToastUtil.showInfo(PayOfflineActivity.this, ToastUtil.Status.LOG_ERROR, getString(R.string.pay_offline_none_proof));
                    return;
                } else {
                    // The upload overlay stays visible until the upload fails or the proof request
                    // returns.
                    mLlUpLoading.setVisibility(View.VISIBLE);

                    // UploadUtil.uploadFile is called synchronously and returns the reply, so the
                    // loop runs on a worker thread rather than the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            StringBuilder mImageUrls = new StringBuilder();

                            // Images are uploaded one by one in list order; the first failure ends
                            // the thread and no proof request is sent.
                            for (int i = 0; i < mPicList.size(); i++) {
                                String imagePath = mPicList.get(i);

                                String reply = UploadUtil.uploadFile(new File(imagePath), "https://api.shop.example/api/UploadFile/UploadImage");
                                // A null reply, a missing data object and a failed deserialization
                                // are all handled the same way, as a failed upload.
                                JSONObject data = reply == null ? null : MyUtils.getJsonObjData(reply);
                                UpLoadImageBean imageBean = data == null ? null : FastJSONHelper.deserialize(data.toString(), UpLoadImageBean.class);
                                if (imageBean == null) { // 上传失败：收起上传中的遮罩，可再次提交
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            mLlUpLoading.setVisibility(View.GONE);
                                            ToastUtil.showInfo(PayOfflineActivity.this, ToastUtil.Status.LOG_ERROR, getString(R.string.log_in_data_error));
                                        }
                                    });
                                    return;
                                }
                                String url = imageBean.getUrl();

                                // A comma goes after every URL except the last, so three uploads
                                // give "u1,u2,u3".
                                if (i != mPicList.size()-1) {
                                    mImageUrls.append(url+",");
                                } else {
                                    mImageUrls.append(url);
                                }
                            }

                            final String imageUrls = mImageUrls.toString();
                            // The proof request is posted on the UI thread because it reads the
                            // remark field and changes views.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    upLoadingProof(imageUrls);
                                }
                            });
                        }
                    }).start();
                }

                break;
        }
    }

    private void upLoadingProof(String imageUrls) {
        // The remark is trimmed and may be empty; it is sent as Description.
        String PayRemark = mEtPayRemark.getText().toString().trim();
        //请求网络校验
        doChecked();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", UserUtil.getUserToken(this));
            jsonObject.put("Version", "and" + MApplication.versionCode);
            jsonObject.put("OrderCode", mOrderCode);
            jsonObject.put("Description", PayRemark);
            jsonObject.put("ProofImgUrls", imageUrls);

            LogUtils.e(TAG, "upLoadingProof: =====haha=" + imageUrls);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetContent.postJsonObject("https://api.shop.example/api/Order/UploadProof", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.e(TAG, "onResponse: =====" + response.toString());

                MyUtils.parseFlagJson(response.toString(), new RequestListener() {
                    @Override
                    public void onComplete(String result) {
                        // On success both overlays are hidden and SubmitProofActivity is opened
                        // with the order code; this activity is not finished.
                        mDataStatusView.setVisibility(View.GONE);
                        mLlUpLoading.setVisibility(View.GONE);

                        LogUtils.e(TAG, "onComplete: ======onComplete=" + result.toString());

                        Intent intent = new Intent(PayOfflineActivity.this, SubmitProofActivity.class);
                        intent.putExtra("OrderCode", mOrderCode);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(String result, int code) {
                        // code 2: 凭证已存在
                        if (code == 2) {
                            // Both branches hide the upload overlay so the user can submit again;
                            // code 2 shows a fixed message, any other code shows the server's
                            // text.
                            mLlUpLoading.setVisibility(View.GONE);
                            ToastUtil.showInfo(PayOfflineActivity.this, ToastUtil.Status.REFRESH_SUCCESS, getString(R.string.pay_offline_proof_already_exist));
                        } else {
                            mLlUpLoading.setVisibility(View.GONE);
                            ToastUtil.showInfo(PayOfflineActivity.this, ToastUtil.Status.LOG_ERROR, result);
                        }
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network-level failure hides the overlay and switches the status view to its
                // error state.
                mLlUpLoading.setVisibility(View.GONE);
                mDataStatusView.setStatus(DataStatusView.Status.ERROR);
            }
        }, jsonObject);
    }
}
