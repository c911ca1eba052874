/*
 * Shows the payment screen for one order. It fetches the order's total, its enabled online pay
 * methods and its advance-payment entries, lets the user pick entries to offset the total, and
 * then submits the payment. onCreate reads the order code and calls requestNet. The response runs
 * setOtherPayInfo, setPayWay, changeUI and changePayWay on the UI thread, and changeUI builds
 * either display-only rows (nonUseAdvance) or tappable rows (useAdvance). Tapping a tappable row
 * updates two shared values, the remainder mDfinalMoney and the insertion-ordered map mPayInfo.
 * payNow turns mPayInfo into a capped OtherPayInfo array, posts it, and on success opens one of
 * two follow-up screens.
 */
package com.obtavel.zmanager.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtavel.zmanager.BaseActivity;
import com.obtavel.zmanager.MApplication;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.net.NetContent;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtavel.zmanager.order.model.OrderPayBeforeBean;
import com.obtavel.zmanager.pay.PayNowActivity;
import com.obtavel.zmanager.pay.PayOffLineSuccessActivity;
import com.obtavel.zmanager.personal.api.RequestListener;
import com.obtavel.zmanager.personal.api.UserUtil;
import com.obtavel.zmanager.utils.FastJSONHelper;
import com.obtavel.zmanager.utils.LogUtils;
import com.obtavel.zmanager.utils.MyUtils;
import com.obtavel.zmanager.utils.NetUtil;
import com.obtavel.zmanager.view.DataStatusView;
import com.obtavel.zmanager.view.ToastUtil;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//订单支付
public class OrderPayActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "OrderPayActivity";
    private ImageView mIvBack;
    private TextView mTvTitle;
    private LinearLayout mLlGray;
    private LinearLayout mLlPayParent;
    private LinearLayout mLlPayOffParent;
    private LinearLayout mLlWechatParent;
    private LinearLayout mLlAlipayParent;
    private TextView mTvUseAdvance;
    private LinearLayout mLlDark;
    private LinearLayout mLlPayOffLine;
    private ImageView mIvPayOffline;
    private ImageView mIvWeChat;
    private ImageView mIvAlipay;
    private ImageView mIvLine1;
    private ImageView mIvLine2;
    private LinearLayout mLlPayConfirm;
    private TextView mTvPayNow;
    private TextView mTvPayChoose;
    private TextView mTvConfirmPay;
    private DataStatusView mDataStatusView;
    /**
     * Text size in sp that is given to every TextView built for an entry row.
     */
    private int mTextSize = 14;
    private LinearLayout mLlGrayParent;
    private TextView mTvOrderNum;
    private TextView mTvOrderMoney;
    private TextView mTvUnpaidMoney;
    private LinearLayout mLlDarkParent;
    /**
     * Decoded OrderPayBefore response. The error handlers also read it as a flag: non-null means a
     * page is already on screen, so a failure only shows a toast.
     */
    private OrderPayBeforeBean mOrderPayBeforeBean;
    private String mOrderCode;
    private boolean isUseAdvance = false;
    /**
     * Entries the user has ticked in advance mode, keyed by entry Id. Insertion order is click
     * order, and payNow caps amounts in that order. Putting an Id that is already present keeps
     * its first position.
     */
    private LinkedHashMap<Integer, OrderPayBeforeBean.OtherPayInfoBean.AccountDetailsBean> mPayInfo = new LinkedHashMap<>();
    private double mAmount;
    /**
     * Unpaid remainder as a double. changeUI resets it to the total, and each tick or untick of an
     * advance row subtracts or adds that row's amount.
     */
    private Double mDfinalMoney;
    private String mOrderInfo;
    private List<OrderPayBeforeBean.OtherPayInfoBean> mOtherPayInfo;
    /**
     * Total as the server sent it. changeUI sets it, and payNow parses it again before every
     * attempt.
     */
    private String mFinalMoney;
    /**
     * Float remainder used only while capping entry amounts in netConnectionNeed.
     */
    private float mPassFinalMoney;
    /**
     * Starts at 0, which matches none of the three constants below, so changePayWay leaves the
     * label and icons alone until a pay-method row is tapped.
     */
    private int CURRENTPAYSTATE; //当前支付方式
    /**
     * Arbitrary distinct values, compared only inside this class.
     */
    private final int PAYOFFLINE = 100001;
    private final int PAYWECHAT = 100002;
    private final int PAYALIPAY = 100003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_pay_layout);
        Intent intent = getIntent();
        mOrderCode = intent.getStringExtra("OrderCode");
        // initView must run before requestNet, because doChecked and the response callbacks use
        // the views it binds.
        initView();
        requestNet();
    }

    /**
     * 网络判断
     */
    private void doChecked() {
        // Only reports the problem. requestNet and payNow still send their request afterwards.
        if (!NetUtil.isNetworkAvailable(this)) {
            ToastUtil.showInfo(this, ToastUtil.Status.NET, getString(R.string.net_error));
            mDataStatusView.setStatus(DataStatusView.Status.ERROR);
        }
    }

    private void requestNet() {
        doChecked();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", UserUtil.getUserToken(this));
            // The version is sent as "and" followed by the version code. For example, a version
            // code of 12 gives "and12".
            jsonObject.put("Version", "and" + MApplication.versionCode);
            jsonObject.put("OrderCode", mOrderCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //请求网络
        NetContent.postJsonObject("https://api.shop.example/api/Order/OrderPayBefore", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                //解析response
                LogUtils.e(TAG, "onResponse: =====" + response.toString());
                // parseFlagJson decides from the response whether onComplete or onError below is
                // called.
                MyUtils.parseFlagJson(response.toString(), new RequestListener() {
                    @Override
                    public void onComplete(String response) {
                        String jsonObjData = MyUtils.getJsonObjData(response.toString()).toString();
                        mOrderPayBeforeBean = FastJSONHelper.deserialize(jsonObjData, OrderPayBeforeBean.class);
                        if (mOrderPayBeforeBean != null) {
                            // Decoding happens in the callback, while the view updates are posted
                            // to the UI thread. setOtherPayInfo runs first, because payNow reads
                            // mOtherPayInfo.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setOtherPayInfo(mOrderPayBeforeBean.getOtherPayInfo());
                                    setPayWay(mOrderPayBeforeBean.getPrimaryPayInfo());
                                    changeUI(mOrderPayBeforeBean.getFinalMoney(), mOrderPayBeforeBean.getPrimaryPayInfo(), mOrderPayBeforeBean.getOtherPayInfo());
                                    // This must run after changeUI, which is what sets
                                    // mFinalMoney. Parsing earlier would pass null and throw.
                                    // payNow resets the capping remainder to the full total again
                                    // before each attempt.
                                    mPassFinalMoney=Float.parseFloat(mFinalMoney);
                                    changePayWay();
                                }
                            });

                        }
                        // A null bean means the data could not be decoded into OrderPayBeforeBean,
                        // so the status view is shown with NO_DATA instead of the page.
                        if (mOrderPayBeforeBean == null) {
                            if (!mDataStatusView.isShown()) {
                                mDataStatusView.setVisibility(View.VISIBLE);
                            }
                            mDataStatusView.setStatus(DataStatusView.Status.NO_DATA);
                        } else {
                            mDataStatusView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(String response, int code) {
                        if (mOrderPayBeforeBean == null) {
                            mDataStatusView.setStatus(DataStatusView.Status.ERROR);
                        } else {
                            ToastUtil.showInfo(OrderPayActivity.this, ToastUtil.Status.LOG_ERROR, getString(R.string.net_error));
                        }
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same rule as onError above: a full-screen error only while nothing has been
                // loaded yet.
                if (mOrderPayBeforeBean == null) {
                    mDataStatusView.setStatus(DataStatusView.Status.ERROR);
                } else {
                    ToastUtil.showInfo(OrderPayActivity.this, ToastUtil.Status.LOG_ERROR, getString(R.string.net_error));
                }
            }
        }, jsonObject);
    }

    private void setOtherPayInfo(List<OrderPayBeforeBean.OtherPayInfoBean> otherPayInfo) {
        mOtherPayInfo = otherPayInfo;
    }

    /**
     * The offline row is always shown and preselected. An entry with payId 2 reveals
     * mLlAlipayParent, and payId 3 reveals mLlWechatParent together with its divider mIvLine2.
     * Other ids are ignored, and a null or empty list leaves the offline row as the only choice.
     */
    private void setPayWay(List<OrderPayBeforeBean.PrimaryPayInfoBean> primaryPayInfo) {
        mLlPayParent.setVisibility(View.VISIBLE);
        mLlPayOffParent.setVisibility(View.VISIBLE);
        mLlWechatParent.setVisibility(View.GONE);
        mIvLine2.setVisibility(View.GONE);
        mLlAlipayParent.setVisibility(View.GONE);
        mIvPayOffline.setSelected(true);
        if (primaryPayInfo!=null&&primaryPayInfo.size()>0){
            for (OrderPayBeforeBean.PrimaryPayInfoBean primaryPayInfoBean : primaryPayInfo) {
                if (primaryPayInfoBean.getPayId() == 2) {
                    mLlAlipayParent.setVisibility(View.VISIBLE);
                } else if (primaryPayInfoBean.getPayId() == 3) {
                    mLlWechatParent.setVisibility(View.VISIBLE);
                    mIvLine2.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Resets all three amount labels and mDfinalMoney to the full total. It then rebuilds the
     * entry rows in the mode held by isUseAdvance, so any earlier ticks are lost.
     */
    private void changeUI(String finalMoney, List<OrderPayBeforeBean.PrimaryPayInfoBean> primaryPayInfo, List<OrderPayBeforeBean.OtherPayInfoBean> otherPayInfo) {
        mTvOrderNum.setText(mOrderCode);
        mTvOrderMoney.setText(finalMoney);
        mTvUnpaidMoney.setText(finalMoney);
        mFinalMoney = finalMoney;
        // finalMoney must be a decimal string. Double.valueOf throws NumberFormatException on
        // other text and NullPointerException on null.
        mDfinalMoney = Double.valueOf(finalMoney);
        mTvConfirmPay.setText(finalMoney);
        mTvUseAdvance.setSelected(isUseAdvance);
        if (isUseAdvance) {
            useAdvance(otherPayInfo, finalMoney);
            changePayWay();
        } else {
            nonUseAdvance(otherPayInfo);
            changePayWay();
        }
    }


    /**
     * 使用预付款
     *
     * @param finalMoney   订单支付总金额
     */
    private void useAdvance(List<OrderPayBeforeBean.OtherPayInfoBean> otherPayInfo, String finalMoney) {

        // The dark container holds the tappable rows and the gray container holds the display-only
        // ones. Exactly one is visible when entries exist, and neither is visible when there are
        // none.
        if (otherPayInfo == null || otherPayInfo.size() == 0) {
            mLlGray.setVisibility(View.GONE);
            mLlDark.setVisibility(View.GONE);
        } else {
            mLlGray.setVisibility(View.GONE);
            mLlDark.setVisibility(View.VISIBLE);
            // Clears the rows from any earlier load so that a reload does not stack a second copy.
            mLlDark.removeAllViews();
            for (int i = 0; i < otherPayInfo.size(); i++) {
                OrderPayBeforeBean.OtherPayInfoBean otherPayInfoBean = otherPayInfo.get(i);
                List<OrderPayBeforeBean.OtherPayInfoBean.AccountDetailsBean> accountDetails = otherPayInfoBean.getAccountDetails();
                // Each entry's account list must be non-null. An empty list adds no rows.
                for (int j = 0; j < accountDetails.size(); j++) {
                    final OrderPayBeforeBean.OtherPayInfoBean.AccountDetailsBean accountDetail = accountDetails.get(j);
                    mLlDarkParent = new LinearLayout(this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    mLlDarkParent.setOrientation(LinearLayout.HORIZONTAL);
                    // Rows are 40 px apart. Only the very last row, the last detail of the last
                    // entry, gets no bottom margin.
                    if (j == accountDetails.size() - 1 && i == otherPayInfo.size() - 1) {
                        layoutParams.bottomMargin = 0;
                    } else {
                        layoutParams.bottomMargin = 40;
                    }
                    mLlDarkParent.setLayoutParams(layoutParams);
                    // The row is added before the helpers run, because they append to
                    // mLlDarkParent. Their call order gives child 0 the image, 1 the bill code, 2
                    // the name and 3 the amount, and the click handler's recolouring loop relies
                    // on that layout.
                    mLlDark.addView(mLlDarkParent);
                    //图片
                    setRedImage(accountDetail, finalMoney);
                    //账单编号
                    setRedBillCode(accountDetail);
                    //文字
                    setRedText(accountDetail);
                    //金额
                    setRedMoney(accountDetail);
                }
            }
        }
    }

    /**
     * 选择框,使用预付款时点击选中或取消,并更新待付金额
     */
    private void setRedImage(final OrderPayBeforeBean.OtherPayInfoBean.AccountDetailsBean accountDetail, final String finalMoney) {
        // Adds the tick box that is child 0 of the current row.
        final ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.selector_personal_def_address);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = 12;
        imageView.setLayoutParams(layoutParams);
        mLlDarkParent.addView(imageView);

        // useAdvance is only called while isUseAdvance is true, so its rows always get this
        // listener.
        if (isUseAdvance) {
            imageView.setOnClickListener(new View.OnClickListener() {
                // Each row's listener keeps its own tick state, separate from mPayInfo.
                private boolean isRedSelected = false;

                @Override
                public void onClick(View v) {
                    isRedSelected = !isRedSelected;
                    if (isRedSelected) {
                        imageView.setSelected(isRedSelected);
                        // With a total of 100, ticking a 30 row leaves 70, and the pay-method area
                        // stays visible. Ticking an 80 row next gives -10, which takes the branch
                        // below: the pay-method area and offline button are hidden, the pay-now
                        // button is shown, and unpaid reads 0.0.
                        mDfinalMoney = mDfinalMoney - accountDetail.getAmount();
                        if (mDfinalMoney <= 0) {
                            mLlPayOffLine.setVisibility(View.GONE);
                            mTvPayNow.setVisibility(View.VISIBLE);
                            mLlPayParent.setVisibility(View.GONE);
                            mTvUnpaidMoney.setText("0.0");
                        } else {
                            mLlPayOffLine.setVisibility(View.VISIBLE);
                            mTvPayNow.setVisibility(View.GONE);
                            mLlPayParent.setVisibility(View.VISIBLE);
                            mAmount += accountDetail.getAmount();

                            // Rounds to two decimals for display. For example, 66.6667 × 100 =
                            // 6666.67 rounds to 6667, and 6667 / 100f shows as 66.67.
                            mTvConfirmPay.setText(Math.round((mDfinalMoney) * 100) / 100f + "");
                            mTvUnpaidMoney.setText(Math.round((mDfinalMoney) * 100) / 100f + "");
                        }
                        // Recorded under its Id in both branches, including when the total is
                        // already covered, so payNow sends every ticked entry.
                        mPayInfo.put(accountDetail.getId(), accountDetail);
                    } else {
                        // Unticking adds the amount back and restores the pay-method area. The
                        // check below hides it again only when the entries still ticked cover the
                        // total on their own.
                        mDfinalMoney = mDfinalMoney + accountDetail.getAmount();
                        mLlPayOffLine.setVisibility(View.VISIBLE);
                        mTvPayNow.setVisibility(View.GONE);
                        mLlPayParent.setVisibility(View.VISIBLE);
                        imageView.setSelected(isRedSelected);
                        mTvConfirmPay.setText(Math.round((mDfinalMoney) * 100) / 100f + "");
                        mTvUnpaidMoney.setText(Math.round((mDfinalMoney) * 100) / 100f + "");
                        mPayInfo.remove(accountDetail.getId());
                        if (mDfinalMoney <= 0) {
                            mLlPayOffLine.setVisibility(View.GONE);
                            mTvPayNow.setVisibility(View.VISIBLE);
                            mLlPayParent.setVisibility(View.GONE);
                            mTvUnpaidMoney.setText("0.0");
                        }

                    }

                    // Recolours every row after each click. While money is still owed, all rows
                    // stay enabled with normal colours. Once the total is covered, only ticked
                    // rows stay enabled, and unticked rows are disabled and greyed so that no more
                    // entries can be added.
                    for (int i = 0; i < mLlDark.getChildCount(); i++) {
                        // The casts rely on useAdvance being the only code that fills mLlDark,
                        // with one horizontal row per entry and the image first.
                        LinearLayout childAt = (LinearLayout) mLlDark.getChildAt(i);
                        ImageView firstChildImage = (ImageView) childAt.getChildAt(0);
                        boolean imageSelected;
                        if (mDfinalMoney > 0) {
                            imageSelected = true;
                        } else {
                            imageSelected = firstChildImage.isSelected();
                        }

                        firstChildImage.setEnabled(imageSelected);
                        for (int j = 1; j < childAt.getChildCount(); j++) {
                            if (imageSelected) {
                                // Child 3 is the amount, which keeps its red colour while enabled.
                                // Children 1 and 2 go dark gray.
                                if (j == 3) {
                                    ((TextView) childAt.getChildAt(j)).setTextColor(getResources().getColor(R.color.red_light));
                                } else {
                                    ((TextView) childAt.getChildAt(j)).setTextColor(getResources().getColor(R.color.gray_dark));
                                }
                            } else {
                                ((TextView) childAt.getChildAt(j)).setTextColor(getResources().getColor(R.color.gray_bright));
                            }
                        }

                    }
                }

            });
        }
    }

    /**
     * Appends one entry to the OtherPayInfo array, capping its amount by the float remainder
     * mPassFinalMoney. With a total of 100 and ticked entries of 60 then 50, the first is sent as
     * 60 and leaves 40. For the second, 40 - 50 is not above 0, so "40.0" is sent in place of 50.
     */
    private void netConnectionNeed(JSONArray jsonArray, OrderPayBeforeBean.OtherPayInfoBean.AccountDetailsBean payInfo) {
        String id = payInfo.getId() + "";
        String billCode = payInfo.getBillCode();
        String accountType = payInfo.getAccountType() + "";
        String accountName = payInfo.getAccountName();
        String amount = payInfo.getAmount() + "";
        // The amount goes through its string form into a float so that it can be compared with the
        // float remainder. The unchanged string is what gets sent when no cap applies.
        float payInfoAmount=Float.parseFloat(amount);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Id", id);
            jsonObject.put("BillCode", billCode);
            jsonObject.put("AccountType", accountType);
            // The test is strict. An entry equal to the remainder, such as 40 against 40, takes
            // the else branch and sends the remainder.
            if ((mPassFinalMoney-payInfoAmount)>0){
                jsonObject.put("Amount", amount);
                mPassFinalMoney=mPassFinalMoney-payInfoAmount;
            }else {
                jsonObject.put("Amount", mPassFinalMoney+"");
            }
            jsonObject.put("AccountName", accountName);
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bill code label, child 1 of a tappable row. It starts dark gray, the same colour the click
     * handler uses for enabled rows.
     */
    private void setRedBillCode(OrderPayBeforeBean.OtherPayInfoBean.AccountDetailsBean accountDetail) {
        TextView textView = new TextView(this);
        textView.setText(accountDetail.getBillCode());
        textView.setTextColor(getResources().getColor(R.color.gray_dark));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = 12;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        textView.setLayoutParams(layoutParams);
        mLlDarkParent.addView(textView);
    }

    /**
     * Account name label, child 2 of a tappable row.
     */
    private void setRedText(OrderPayBeforeBean.OtherPayInfoBean.AccountDetailsBean accountDetail) {
        TextView text = new TextView(this);
        text.setText(accountDetail.getAccountName());
        text.setTextColor(getResources().getColor(R.color.gray_dark));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        text.setLayoutParams(layoutParams);
        mLlDarkParent.addView(text);
    }

    /**
     * Amount label, child 3 of a tappable row. It shows the rmb string followed by the amount and
     * starts in red.
     */
    private void setRedMoney(OrderPayBeforeBean.OtherPayInfoBean.AccountDetailsBean accountDetail) {
        TextView money = new TextView(this);
        money.setText(getString(R.string.rmb) + accountDetail.getAmount());
        money.setTextColor(getResources().getColor(R.color.red_light));
        money.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        money.setLayoutParams(layoutParams);
        mLlDarkParent.addView(money);
    }

    /**
     * Display-only mode. It builds the same four-child rows in the gray container, but their text
     * is gray_bright and the tick box has no listener, so nothing can be chosen and mPayInfo stays
     * empty.
     */
    private void nonUseAdvance(List<OrderPayBeforeBean.OtherPayInfoBean> otherPayInfo) {
        if (otherPayInfo == null || otherPayInfo.size() == 0) {
            mLlGray.setVisibility(View.GONE);
            mLlDark.setVisibility(View.GONE);
        } else {

            mLlGray.setVisibility(View.VISIBLE);
            mLlDark.setVisibility(View.GONE);

            mLlGray.removeAllViews();
            // Shows the offline confirm button, which a covering advance selection may have hidden
            // earlier.
            mLlPayOffLine.setVisibility(View.VISIBLE);
            changePayWay();
            for (int i = 0; i < otherPayInfo.size(); i++) {
                OrderPayBeforeBean.OtherPayInfoBean otherPayInfoBean = otherPayInfo.get(i);
                List<OrderPayBeforeBean.OtherPayInfoBean.AccountDetailsBean> accountDetails = otherPayInfoBean.getAccountDetails();

                for (int j = 0; j < accountDetails.size(); j++) {
                    OrderPayBeforeBean.OtherPayInfoBean.AccountDetailsBean accountDetail = accountDetails.get(j);

                    mLlGrayParent = new LinearLayout(this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    mLlGrayParent.setOrientation(LinearLayout.HORIZONTAL);
                    if (j == accountDetails.size() - 1 && i == otherPayInfo.size() - 1) {
                        layoutParams.bottomMargin = 0;
                    } else {
                        layoutParams.bottomMargin = 40;
                    }

                    mLlGrayParent.setLayoutParams(layoutParams);
                    mLlGray.addView(mLlGrayParent);
                    //图片
                    setImage();
                    //账单编号
                    setBillCode(accountDetail);
                    //文字
                    setText(accountDetail);
                    //金额
                    setMoney(accountDetail);
                }
            }
        }
    }

    /**
     * Tick box for a gray row. With no click listener it stays in its default, unselected state.
     */
    private void setImage() {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.selector_personal_def_address);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = 12;
        imageView.setLayoutParams(layoutParams);
        mLlGrayParent.addView(imageView);
    }

    /**
     * Amount label for a gray row, in gray_bright like the other gray-row labels.
     */
    private void setMoney(OrderPayBeforeBean.OtherPayInfoBean.AccountDetailsBean bean) {
        TextView money = new TextView(this);
        money.setText(getString(R.string.rmb) + bean.getAmount());
        money.setTextColor(getResources().getColor(R.color.gray_bright));
        money.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        money.setLayoutParams(layoutParams);
        mLlGrayParent.addView(money);
    }

    private void setText(OrderPayBeforeBean.OtherPayInfoBean.AccountDetailsBean bean) {
        TextView text = new TextView(this);
        text.setText(bean.getAccountName());
        text.setTextColor(getResources().getColor(R.color.gray_bright));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        text.setLayoutParams(layoutParams);
        mLlGrayParent.addView(text);
    }

    /**
     * Bill code label for a gray row. It keeps the 12 px right margin that separates it from the
     * name, as the tappable rows do.
     */
    private void setBillCode(OrderPayBeforeBean.OtherPayInfoBean.AccountDetailsBean bean) {
        TextView textView = new TextView(this);
        textView.setText(bean.getBillCode());
        textView.setTextColor(getResources().getColor(R.color.gray_bright));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = 12;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        textView.setLayoutParams(layoutParams);
        mLlGrayParent.addView(textView);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 初始化view
     */
    private void initView() {
        // Binds the views and registers this activity as the click listener for the seven views
        // handled in onClick. mIvLine1 and mLlPayConfirm are bound but get no listener.
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle.setText(R.string.order_pay);
        mDataStatusView = (DataStatusView) findViewById(R.id.data_status);
        mTvOrderNum = (TextView) findViewById(R.id.tv_order_num);
        mTvOrderMoney = (TextView) findViewById(R.id.tv_order_money);
        mTvUnpaidMoney = (TextView) findViewById(R.id.tv_unpaid_money);
        mTvUseAdvance = (TextView) findViewById(R.id.tv_use_advance);
        mLlGray = (LinearLayout) findViewById(R.id.ll_gray);
        mLlDark = (LinearLayout) findViewById(R.id.ll_dark);
        mLlPayParent = (LinearLayout) findViewById(R.id.ll_pay_parent);
        mLlPayOffParent = (LinearLayout) findViewById(R.id.ll_pay_off_parent);
        mLlWechatParent = (LinearLayout) findViewById(R.id.ll_wechat_parent);
        mLlAlipayParent = (LinearLayout) findViewById(R.id.ll_alipay_parent);
        mLlPayOffLine = (LinearLayout) findViewById(R.id.ll_pay_offline);
        mIvPayOffline = (ImageView) findViewById(R.id.iv_pay_offline);
        mIvWeChat = (ImageView) findViewById(R.id.iv_WeChat);
        mIvAlipay = (ImageView) findViewById(R.id.iv_alipay);
        mIvLine1 = (ImageView) findViewById(R.id.iv_line1);
        mIvLine2 = (ImageView) findViewById(R.id.iv_line2);
        mLlPayConfirm = (LinearLayout) findViewById(R.id.ll_pay_confirm);
        mTvPayNow = (TextView) findViewById(R.id.tv_pay_now);
        mTvPayChoose = (TextView) findViewById(R.id.tv_pay_choose);
        mTvConfirmPay = (TextView) findViewById(R.id.tv_confirm_pay);

        mTvUseAdvance.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mLlPayOffParent.setOnClickListener(this);
        mLlWechatParent.setOnClickListener(this);
        mLlAlipayParent.setOnClickListener(this);
        mTvPayNow.setOnClickListener(this);
        mLlPayOffLine.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // requestNet only queues the request, so the flag flipped below is already in effect
            // when the response reaches changeUI. Reloading rebuilds the rows and resets the
            // unpaid amount to the full total, and mPayInfo is cleared with them, which clears
            // every earlier selection.
            case R.id.tv_use_advance:
                mPayInfo.clear();
                if (isUseAdvance) {
                    requestNet();
                    // The indicator is given the value from before the flip. changeUI sets it to
                    // the new value once the reload arrives.
                    mTvUseAdvance.setSelected(isUseAdvance);
                    isUseAdvance = !isUseAdvance;

                } else {
                    requestNet();
                    mTvUseAdvance.setSelected(isUseAdvance);
                    // In the switch into advance mode, the labels go back to the full total at
                    // once, before the reload arrives.
                    mTvConfirmPay.setText(mFinalMoney);
                    mTvUnpaidMoney.setText(mFinalMoney);
                    isUseAdvance = !isUseAdvance;
                }
                break;

            // Each pay-method row selects its own icon, clears the other two, and records the
            // choice. changePayWay then also updates the label that names the chosen method.
            case R.id.ll_pay_off_parent:
                //线下支付
                mIvPayOffline.setSelected(true);
                mIvWeChat.setSelected(false);
                mIvAlipay.setSelected(false);
                CURRENTPAYSTATE=PAYOFFLINE;
                changePayWay();
                break;
            case R.id.ll_wechat_parent:
                mIvPayOffline.setSelected(false);
                mIvWeChat.setSelected(true);
                mIvAlipay.setSelected(false);
                CURRENTPAYSTATE=PAYWECHAT;
                changePayWay();
                break;
            case R.id.ll_alipay_parent:
                mIvPayOffline.setSelected(false);
                mIvWeChat.setSelected(false);
                mIvAlipay.setSelected(true);
                CURRENTPAYSTATE=PAYALIPAY;
                changePayWay();
                break;
            // The two confirm buttons post the same request and differ only in the screen opened
            // on success. The offline button is visible while money is still owed, and the pay-now
            // button once the ticked entries cover the total.
            case R.id.ll_pay_offline:
                //确认支付
                payNow(false);
                break;
            case R.id.tv_pay_now:
                //确认支付
                payNow(true);

                break;
        }
    }

    /**
     * The request body holds OtherPayInfo, token, Version and OrderCode. CURRENTPAYSTATE is not
     * part of it.
     */
    private void payNow(final boolean isPayNow) {
        doChecked();
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray=new JSONArray();
        try {

            // mPayInfo is only filled by clicks on advance-mode rows. With nothing selected, an
            // empty OtherPayInfo array is sent. Each attempt caps the amounts from the full total,
            // so a retry after a failed one sends the same amounts.
            if (mOtherPayInfo != null) {
                mPassFinalMoney = Float.parseFloat(mFinalMoney);
                for (OrderPayBeforeBean.OtherPayInfoBean.AccountDetailsBean payInfo : mPayInfo.values()) {
                    netConnectionNeed(jsonArray,payInfo);
                }
            }

            // The OtherPayInfo key is always present, as an empty array when nothing is ticked or
            // mOtherPayInfo is null.
            jsonObject.put("OtherPayInfo",jsonArray);
            LogUtils.e(TAG, "requestNet: =========OtherPayInfo="+jsonArray);
            jsonObject.put("token", UserUtil.getUserToken(this));
            jsonObject.put("Version", "and" + MApplication.versionCode);
            jsonObject.put("OrderCode", mOrderCode);
            LogUtils.e(TAG, "requestNet: =========OrderCode="+mOrderCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetContent.postJsonObject("https://api.shop.example/api/Order/PayOffline", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.e(TAG, "onResponse: =====" + response.toString());
                MyUtils.parseFlagJson(response.toString(), new RequestListener() {
                    @Override
                    public void onComplete(String response) {
                        LogUtils.e(TAG, "onComplete: ===response=" + response);
                        // isPayNow selects the next screen. Both screens receive the order code
                        // under the same "OrderCode" key that this activity read in onCreate.
                        if (isPayNow) {
                            Intent intent = new Intent(OrderPayActivity.this, PayNowActivity.class);
                            intent.putExtra("OrderCode", mOrderCode);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(OrderPayActivity.this, PayOffLineSuccessActivity.class);
                            intent.putExtra("OrderCode", mOrderCode);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(String response, int code) {
                        // Shows the text passed back by parseFlagJson rather than the generic
                        // network error.
                        ToastUtil.showInfo(OrderPayActivity.this, ToastUtil.Status.LOG_ERROR, response);
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showInfo(OrderPayActivity.this, ToastUtil.Status.LOG_ERROR, getString(R.string.net_error));
            }
        }, jsonObject);
    }

    /**
     * Always hides the pay-now button and shows the offline row. After changeUI calls it, the
     * pay-now button therefore stays hidden until ticked entries bring the remainder to zero or
     * below.
     */
    private void changePayWay() {
        mTvPayNow.setVisibility(View.GONE);
        mLlPayOffParent.setVisibility(View.VISIBLE);
        // The initial value 0 matches no case, so before any tap the label keeps its layout text
        // and only setPayWay's offline selection is shown.
        switch (CURRENTPAYSTATE) {
            case PAYOFFLINE:
                mTvPayChoose.setText(getString(R.string.order_pay_offline));
                mIvPayOffline.setSelected(true);
                mIvWeChat.setSelected(false);
                mIvAlipay.setSelected(false);
                break;
            case PAYWECHAT:
                mTvPayChoose.setText(getString(R.string.order_pay_WeChat));
                mIvPayOffline.setSelected(false);
                mIvWeChat.setSelected(true);
                mIvAlipay.setSelected(false);
                break;
            case PAYALIPAY:
                mTvPayChoose.setText(getString(R.string.order_pay_alipay));
                mIvPayOffline.setSelected(false);
                mIvWeChat.setSelected(false);
                mIvAlipay.setSelected(true);
                break;
        }
    }
}
