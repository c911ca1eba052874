/*
 * Builds the order-confirmation screen. When it loads, it posts the cart items from the intent to
 * an order-preview endpoint and fills the consignee, totals, item count and goods list from the
 * reply. The user can then choose a bill type and an address, and the same items are posted to an
 * order-create endpoint. The RN string and ProInfo array built by the preview request are reused
 * by the create request, so a preview must have run before an order is created. Address-picker
 * results, sent with request code 222, update the address fields and the flags that decide whether
 * onResume reloads. A successful create removes the ordered products from mIsSelected and opens
 * H5PayActivity with the returned order code.
 */
package com.obtavel.zmanager.shopping;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtavel.zmanager.BaseActivity;
import com.obtavel.zmanager.MApplication;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.net.NetContent;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtavel.zmanager.order.adapter.SubmitOrderListAdapter;
import com.obtavel.zmanager.pay.H5PayActivity;
import com.obtavel.zmanager.personal.EditPersonalAddressActivity;
import com.obtavel.zmanager.personal.PersonalSelectAddressActivity;
import com.obtavel.zmanager.personal.api.RequestListener;
import com.obtavel.zmanager.personal.api.UserUtil;
import com.obtavel.zmanager.shopping.api.SelectState;
import com.obtavel.zmanager.shopping.model.OrderCodeBean;
import com.obtavel.zmanager.shopping.model.ShoppingListBean;
import com.obtavel.zmanager.shopping.model.SubmitOrderBean;
import com.obtavel.zmanager.utils.CommonUtils;
import com.obtavel.zmanager.utils.FastJSONHelper;
import com.obtavel.zmanager.utils.LogUtils;
import com.obtavel.zmanager.utils.MyUtils;
import com.obtavel.zmanager.utils.NetUtil;
import com.obtavel.zmanager.view.DataStatusView;
import com.obtavel.zmanager.view.ToastUtil;
import com.obtavel.zmanager.view.customView.FocusedTextView;
import com.obtavel.zmanager.view.dialog.BillInfoDialog;
import com.obtavel.zmanager.view.recyleview.recyclerview.LRecyclerView;
import com.obtavel.zmanager.view.recyleview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单提交界面
 */
public class SubmitOrderActivity extends BaseActivity implements View.OnClickListener,SelectState {

    private static final String TAG = "SubmitOrderActivity";
    private LRecyclerView mRvOrderInfo;
    private SubmitOrderListAdapter mSubmitOrderListerAdapter;
    /**
     * Cart items read from the "ShoppingList" extra. They are the source of ProInfo and are
     * matched against mIsSelected after an order is created. This is null if the extra is absent,
     * and then ProInfo is sent as an empty array.
     */
    private ArrayList<ShoppingListBean> mBuyerInfo;
    /**
     * Rebuilt on every preview with one object per cart item, holding ProId, ProCount, ActivityId
     * and ExtId. It is sent unchanged in the create request.
     */
    private JSONArray mProInfo;
    /**
     * Millisecond timestamp string set when the preview is sent and sent again as RN when the
     * order is created, so both requests carry the same value.
     */
    private String mRn;
    private TextView mTvOrderNoBill;
    private TextView mTvOrderNormalBill;
    private TextView mTvOrderValueBill;
    private TextView mTvOrderConsigneeName;
    private TextView mTvOrderConsigneePhone;
    private TextView mTvOrderAddress;
    private EditText mEtOrderRemark;
    private TextView mTvTitle;
    private ImageView mIvBack;
    private TextView mTvSubmitOrder;
    private DataStatusView mDataStatusView;
    private FocusedTextView mTvOrderMoney;
    private TextView mTvOrderCount;
    private FocusedTextView mTvSaleTotalMoney;
    private FocusedTextView mTvOnSale;
    private OrderCodeBean mOrderCodeBean;
    private String mOrderCode;
    /**
     * True after the normal or value bill is chosen, false for no bill. Only submitOrder reads it,
     * and a true value makes it show BillInfoDialog.
     */
    private boolean NOBILLSTATE;
    /**
     * Receipt type sent with the order, following the onClick mapping: 0 for no bill, 2 for a
     * normal bill and 1 for a value bill.
     */
    private int receiptType=0;

    private List<SubmitOrderBean.GoodsListBean> mGoodsData;
    private SubmitOrderBean mSubmitOrderBean;
    /**
     * Sent as AddressId. It comes from the default address in the preview reply or from the
     * picker's "AddressId" extra, which is 0 when absent.
     */
    private int mAddressId;
    /**
     * Sent as IsBranch, and filled from the same two sources as mAddressId.
     */
    private int mIsBranch=0;
    private LinearLayout mLlConsigneeInfo;
    /**
     * Passed to the address picker as "id". Both sources set it to the same value as mAddressId.
     */
    private int mId;
    private LinearLayout mRvSubmitBtn;
    private   boolean SUBMIT_AND_EDIT=false;
    /**
     * -1 until the picker returns result 555, and again once it returns a picked address (333).
     * Only the value 0 changes behaviour.
     */
    private int mEmptyList=-1;
    /**
     * Copied from the picker's "ContainsId" extra on results 333 and 444, and false when that
     * extra is absent.
     */
    private boolean mContainsId=false;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_submit_view);
        mTvSubmitOrder= (TextView) findViewById(R.id.tv_submit_order);
        mDataStatusView= (DataStatusView) findViewById(R.id.data_status);
        mLlConsigneeInfo= (LinearLayout) findViewById(R.id.ll_consignee_info);
        mRvSubmitBtn= (LinearLayout) findViewById(R.id.rv_submit_btn);
        mRvOrderInfo= (LRecyclerView) findViewById(R.id.rv_order_info);
        mTvOrderNoBill= (TextView) findViewById(R.id.tv_order_no_bill);
        mTvOrderNormalBill= (TextView) findViewById(R.id.tv_order_normal_bill);
        mTvOrderValueBill= (TextView) findViewById(R.id.tv_order_value_bill);
        mTvOrderConsigneeName= (TextView) findViewById(R.id.tv_order_consignee_name);
        mTvOrderConsigneePhone= (TextView) findViewById(R.id.tv_order_consignee_phone);
        mTvOrderAddress= (TextView) findViewById(R.id.tv_order_address);
        mEtOrderRemark= (EditText) findViewById(R.id.et_order_remark);
        mTvTitle= (TextView) findViewById(R.id.tv_title);
        mIvBack= (ImageView) findViewById(R.id.iv_back);
        mTvOrderMoney= (FocusedTextView) findViewById(R.id.tv_order_money);
        mTvOrderCount= (TextView) findViewById(R.id.tv_order_count);
        mTvSaleTotalMoney= (FocusedTextView) findViewById(R.id.tv_sale_total_money);
        mTvOnSale= (FocusedTextView) findViewById(R.id.tv_on_sale);
        // An unchecked cast of the serialized extra. Views are only looked up here; their
        // listeners are attached later by initBill through initView.
        mBuyerInfo= (ArrayList<ShoppingListBean>) getIntent().getSerializableExtra("ShoppingList");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the submit bar again, because any preview error hides it.
        mRvSubmitBtn.setVisibility(View.VISIBLE);
        // A list emptied by the address picker (result 555 with EmptyList 0) forces a reload
        // until an address is picked. Otherwise the page reloads only while SUBMIT_AND_EDIT is
        // false. That flag is set after an address is picked, so coming back from the picker keeps
        // the chosen address instead of overwriting it with the server's default. Nothing here
        // clears the flag, so every later resume also skips the reload.
        if (mEmptyList==0){
            initView();
        }else {
            //选择地址后返回此页面时不重新加载
            if (! SUBMIT_AND_EDIT){
                initView();
                LogUtils.e(TAG, "onResume: ===1=" );
            }
        }
    }

    /**
     * The list step sends the preview request first, and then initBill resets the bill buttons. As
     * a result, every reload also discards the bill type chosen before it.
     */
    private void initView() {
        mTvTitle.setText(getString(R.string.order_submit));
        initAddress();
        initList();
        initBill();
        initRemarks();
    }

    private void initBill() {
        mTvOrderNoBill.setOnClickListener(this);
        mTvOrderNormalBill.setOnClickListener(this);
        mTvOrderValueBill.setOnClickListener(this);
        //根据选择变化发票样式
        mTvSubmitOrder.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mLlConsigneeInfo.setOnClickListener(this);
        mTvOrderNoBill.setEnabled(false);
        mTvOrderNormalBill.setEnabled(true);
        mTvOrderValueBill.setEnabled(true);
        // The buttons fall back to no bill, and so does receipt type 0 with them.
        receiptType=0;
    }


    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void initList() {
        initData();
        mRvOrderInfo.setItemAnimator(new DefaultItemAnimator());
        mRvOrderInfo.setLayoutManager(new LinearLayoutManager(this));
        mSubmitOrderListerAdapter=new SubmitOrderListAdapter(this);
        mRvOrderInfo.setHasFixedSize(true);
        mRvOrderInfo.setNestedScrollingEnabled(false);
        mLRecyclerViewAdapter= new LRecyclerViewAdapter(this,mSubmitOrderListerAdapter);
        //禁用刷新
        mRvOrderInfo.setPullRefreshEnabled(false);
        mRvOrderInfo.setAdapter(mLRecyclerViewAdapter);
    }

    private void initData() {
        /*检测网络*/
        doChecked();
        JSONObject requestObj=new JSONObject();
        // A fresh array on each call keeps repeated reloads from piling up duplicate items.
        mProInfo=new JSONArray();
        try {
           /*获取传入的ProID*/
            if (mBuyerInfo!=null){
                JSONObject item;
                for (ShoppingListBean proIdInfo : mBuyerInfo) {
                    item=new JSONObject();
                    item.put("ProId",proIdInfo.getProId());
                    item.put("ProCount",proIdInfo.getProCount());
                    item.put("ActivityId",proIdInfo.getActivityId());
                    item.put("ExtId",proIdInfo.getExtId());
                    mProInfo.put(item);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            requestObj.put("token", UserUtil.getUserToken(this));
            requestObj.put("Version", "and"+MApplication.versionCode);
            // Each preview gets a new RN, and the next createOrder sends this latest value.
            mRn=getTime();
            requestObj.put("RN",mRn);
            requestObj.put("ProInfo",mProInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.e(TAG, "initData: ===传入的参数="+mProInfo.toString() );
        // The body holds token, Version, RN and ProInfo. Version is "and" followed by the version
        // code, so version code 12 gives "and12".
        NetContent.postJsonObject("https://api.shop.example/api/Order/OrderPreview", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // MyUtils.parseFlagJson routes the reply to onComplete on success and to onError
                // otherwise.
                MyUtils.parseFlagJson(response.toString(), new RequestListener() {

                    @Override
                    public void onComplete(String response) {
                        LogUtils.e(TAG, "onComplete: ====response="+response );
                        // Only the data part of the reply is deserialized into SubmitOrderBean.
                        mSubmitOrderBean = FastJSONHelper.deserialize(MyUtils.getJsonObjData(response.toString()).toString(),SubmitOrderBean.class);
                        if (mSubmitOrderBean!= null) {
                            mGoodsData = mSubmitOrderBean.getGoodsList();
                            //刷新界面UI
                            changeUI(mSubmitOrderBean.getAddressList(), mGoodsData, mSubmitOrderBean.getTotal(), mSubmitOrderBean.getDiscount());
                        }
                        //如果数据为空，显示默认页面
                        if (mGoodsData.size() == 0) {
                            if (!mDataStatusView.isShown())
                                mDataStatusView.setVisibility(View.VISIBLE);
                            mDataStatusView.setStatus(DataStatusView.Status.NO_DATA);
                        } else {
                            mSubmitOrderListerAdapter.setListData(mGoodsData);
                            mSubmitOrderListerAdapter.notifyDataSetChanged();
                            mDataStatusView.setVisibility(View.GONE);
                        }
                    }
                    @Override
                    public void onError(final String errorMsg, int errorCode) {
                        LogUtils.e(TAG, "onError: ===errorMsg="+errorMsg );
                        mDataStatusView.setStatusMessage(errorMsg);
                        // Any preview error hides the submit bar, so no order can be created from
                        // a failed preview until the next resume shows the bar again.
                        mRvSubmitBtn.setVisibility(View.GONE);
                        //没有地址信息时引导添加地址
                        if (errorMsg.equals(getString(R.string.order_no_address))&&errorCode==-1){
                            mDataStatusView.setStatus(DataStatusView.Status.NO_ADDRESS);
                            mDataStatusView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //跳转到添加地址页面
                                    Intent intent=new Intent(SubmitOrderActivity.this, EditPersonalAddressActivity.class);
                                    intent.putExtra("addAddress", "新增收货地址");
                                    intent.putExtra("isAddAddress", true);
                                    startActivity(intent);
                                }
                            });
                        }

                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport failure shows the full error page if no preview has ever succeeded.
                // Otherwise it only shows a toast, leaving the earlier data visible.
                if (mSubmitOrderBean==null) {
                    mDataStatusView.setStatus(DataStatusView.Status.ERROR);
                } else {
                    ToastUtil.showInfo(SubmitOrderActivity.this, ToastUtil.Status.LOG_ERROR, getString(R.string.net_error));
                }
            }
        }, requestObj);
    }

    /**
     * Work is posted with runOnUiThread because views are updated here.
     */
    private void changeUI(final List<SubmitOrderBean.AddressListBean> addressList, final List<SubmitOrderBean.GoodsListBean> goodsList, final String total, final String discount) {
        runOnUiThread(new Runnable() {//可能异步
            @Override
            public void run() {
                // The first address whose IsDefault is 1 fills the consignee fields and all three
                // address ids. If no address is the default, the earlier values stay.
                for (SubmitOrderBean.AddressListBean addressListBean : addressList) {

                    if (addressListBean.getIsDefault()==1){
                        mTvOrderConsigneeName.setText(getString(R.string.personal_receiver)+addressListBean.getReceiver());
                        mTvOrderConsigneePhone.setText(getString(R.string.phone)+addressListBean.getPhone());
                        mTvOrderAddress.setText(getString(R.string.goods_address)+addressListBean.getAddressDetail());
                        mId = addressListBean.getId();
                        mAddressId = addressListBean.getId();
                        mIsBranch = addressListBean.getIsBranch();
                        break;
                    }
                }
                mTvOrderMoney.setText(total);
                mTvOnSale.setText(discount);
                // total and discount must be numeric strings, because Double.valueOf throws
                // otherwise. The price before the discount is their sum: a total of "90.5" and a
                // discount of "9.5" gives 100.0, which is then formatted by
                // CommonUtils.getStringOutE.
                Double totalMoney = Double.valueOf(total);
                Double discountMoney = Double.valueOf(discount);
                Double saleMoney = totalMoney + discountMoney;
                mTvSaleTotalMoney.setText(CommonUtils.getStringOutE(saleMoney));
                // Counts product units rather than list rows: two goods with ProCount 2 and 3 show
                // "5".
                int count = 0;
                if (goodsList != null) {
                    for (SubmitOrderBean.GoodsListBean goodsListBean : goodsList) {
                        count += goodsListBean.getProCount();
                    }
                }
                mTvOrderCount.setText("" + count);
            }
        });
    }

    private String getTime(){
        // The current epoch time in milliseconds, returned as a decimal string and used as RN.
        long timeInMillis = System.currentTimeMillis();//系统当前时间毫秒
        //取13位毫秒时间
        return String.valueOf(timeInMillis);
    }


    private void doChecked() {
        // When there is no network, this shows a toast and the ERROR status and ends any refresh
        // indicator. It does not return anything, so callers carry on regardless.
        if (!NetUtil.isNetworkAvailable(this)) {
            ToastUtil.showInfo(this, ToastUtil.Status.NET,getString(R.string.net_error));
            mDataStatusView.setStatus(DataStatusView.Status.ERROR);
            mRvOrderInfo.refreshComplete();
        }
    }

    private void initRemarks() {

    }

    private void initAddress() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_consignee_info:
                //跳转到地址选择功能
                Intent intent=new Intent(this, PersonalSelectAddressActivity.class);
                intent.putExtra("SubmitOrder",true);
                intent.putExtra("id",mId);
                // Request code 222 is the one matched in onActivityResult.
                startActivityForResult(intent,222);
                break;

            // For each bill button, the chosen one is disabled and the other two are enabled, so
            // the disabled button marks the current choice.
            case R.id.tv_order_no_bill:
                mTvOrderNoBill.setEnabled(false);
                mTvOrderNormalBill.setEnabled(true);
                mTvOrderValueBill.setEnabled(true);
                NOBILLSTATE=false;
                receiptType=0;
                break;

            case R.id.tv_order_normal_bill:
                mTvOrderNormalBill.setEnabled(false);
                mTvOrderNoBill.setEnabled(true);
                mTvOrderValueBill.setEnabled(true);
                NOBILLSTATE=true;
                receiptType=2;
                break;

            case R.id.tv_order_value_bill:
                mTvOrderValueBill.setEnabled(false);
                mTvOrderNoBill.setEnabled(true);
                mTvOrderNormalBill.setEnabled(true);
                NOBILLSTATE=true;
                receiptType=1;
                break;

            case R.id.tv_submit_order:
                // The remark is trimmed before it is measured. A remark of 121 characters is
                // rejected with a toast, while 120 characters still goes through.
                final String remarkString = mEtOrderRemark.getText().toString().trim();
                if (remarkString.length()>120){
                    ToastUtil.showInfo(SubmitOrderActivity.this,ToastUtil.Status.LOG_ERROR,getString(R.string.order_submit_extra_remarks));
                }else {
                    // This path calls createOrder directly with the current receiptType.
                    createOrder(remarkString);
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 222 is handled, and result codes other than 333, 444 and 555 change
        // nothing.
        if (requestCode==222) {
            switch (resultCode) {
                case 333:
                    // Result 333 carries a picked address. It replaces the displayed consignee and
                    // the ids sent with the order; IsBranch defaults to 0 when absent.
                    String receiver = data.getStringExtra("Receiver");
                    String phone = data.getStringExtra("Phone");
                    String addressDetail = data.getStringExtra("AddressDetail");
                    mAddressId=data.getIntExtra("AddressId",0);
                    mContainsId= data.getBooleanExtra("ContainsId",false);
                    mId=mAddressId;
                    mIsBranch =data.getIntExtra("IsBranch",0);
                    mTvOrderConsigneeName.setText(getString(R.string.personal_receiver)+receiver);
                    mTvOrderConsigneePhone.setText(getString(R.string.phone)+phone);
                    mTvOrderAddress.setText(getString(R.string.goods_address)+addressDetail);
                    // Setting this flag stops later resumes from reloading the preview and
                    // overwriting the picked address.
                    SUBMIT_AND_EDIT=true;
                    mEmptyList=-1;
                    break;
                case 444:
                     // Result 444 only updates ContainsId.
                     mContainsId= data.getBooleanExtra("ContainsId",false);
                    break;

                case 555:
                    // Result 555 carries an EmptyList value, which is -1 when absent. A value of 0
                    // shows the NO_ADDRESS prompt now and makes onResume reload the preview.
                    mEmptyList = data.getIntExtra("EmptyList", -1);
                    if (mEmptyList==0){
                    mDataStatusView.setStatus(DataStatusView.Status.NO_ADDRESS);
                    mDataStatusView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳转到添加地址页面
                            Intent intent=new Intent(SubmitOrderActivity.this, EditPersonalAddressActivity.class);
                            intent.putExtra("addAddress", "新增收货地址");
                            intent.putExtra("isAddAddress", true);
                            startActivity(intent);
                        }
                    });
                }
                    LogUtils.e(TAG, "onActivityResult: ===empt-result" +mEmptyList);
                    break;
            }

        }
    }

    private void submitOrder() {
        // Choosing a normal or value bill opens BillInfoDialog and wires its callbacks. With no
        // bill, this path applies the same 120-character remark limit and creates the order.
        if (NOBILLSTATE){
            BillInfoDialog billInfoDialog = new BillInfoDialog(SubmitOrderActivity.this);
                billInfoDialog.show();
                onListener(billInfoDialog);
        }else {
            // Keeps the no-bill button disabled, which marks it as the current choice.
            mTvOrderNoBill.setEnabled(false);
            String remark = mEtOrderRemark.getText().toString().trim();
            if (remark.length()>120){
                ToastUtil.showInfo(SubmitOrderActivity.this,ToastUtil.Status.LOG_ERROR,getString(R.string.order_submit_extra_remarks));
            }else {
              createOrder(remark);
            }
        }
    }

    /**
     * Reuses mRn and mProInfo from the most recent preview. It adds the remark, the address id,
     * IsBranch from the default or picked address, and the receipt type.
     */
    private void createOrder(String remark) {
        /*检测网络*/
        doChecked();

        //创建订单特需的参数
        JSONObject requestObj=new JSONObject();
        try {
            requestObj.put("token",UserUtil.getUserToken(this));
            requestObj.put("Version", "and"+MApplication.versionCode);
            requestObj.put("RN",mRn);
            requestObj.put("ProInfo",mProInfo);
            requestObj.put("Message",remark);
            requestObj.put("AddressId",mAddressId);
            requestObj.put("IsBranch",mIsBranch);
            // receiptType is read at send time, so it reflects the last bill button pressed since
            // the buttons were last reset.
            requestObj.put("ReceiptType",receiptType);
            LogUtils.e(TAG, "initData: ===receiptType="+receiptType );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetContent.postJsonObject("https://api.shop.example/api/Order/OrderCreate", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.e(TAG, "onResponse: =====response==="+response.toString() );
                MyUtils.parseFlagJson(response.toString(), new RequestListener() {

                    @Override
                    public void onComplete(String response) {

                        LogUtils.e(TAG, "onComplete:=====onComplete===" + response.toString());
                            // A successful reply's data part is read as OrderCodeBean. If that
                            // gives null, a network-error toast is shown instead.
                            mOrderCodeBean = FastJSONHelper.deserialize(MyUtils.getJsonObjData(response.toString()).toString(),OrderCodeBean.class);
                            if (mOrderCodeBean != null) {
                                mOrderCode = mOrderCodeBean.getOrderCode();
                                //控制购物车选中界面
                                for (int i = 0; i<mBuyerInfo.size(); i++) {
                                    for (int j = 0; j<mIsSelected.size();j ++) {
                                        if(mBuyerInfo.get(i).getProId()==mIsSelected.get(j).getProId()){
                                            mIsSelected.remove(j--);
                                        }
                                    }
                                }
                                // Opens the payment page with the order code; this activity stays
                                // in place.
                                Intent intent = new Intent(SubmitOrderActivity.this, H5PayActivity.class);
                                intent.putExtra("OrderCode", mOrderCode);
                                startActivity(intent);
                                } else {
                            ToastUtil.showInfo(SubmitOrderActivity.this, ToastUtil.Status.LOG_ERROR,getString(R.string.net_error));
                        }

                    }


                    @Override
                    public void onError(final String errorMsg, int errorCode) {
                        // Server-side failures show the server's message as a toast.
                        ToastUtil.showInfo(SubmitOrderActivity.this, ToastUtil.Status.LOG_ERROR, errorMsg);
                    }
                });

            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures show the generic network-error toast.
                ToastUtil.showInfo(SubmitOrderActivity.this, ToastUtil.Status.LOG_ERROR,getString(R.string.net_error));

            }
        },requestObj);


    }


    private void onListener(BillInfoDialog billInfoDialog) {

            // setNoBill resets the buttons, NOBILLSTATE and receiptType to no bill. fillBillInfo
            // does nothing, so the chosen bill type stays.
            billInfoDialog.setOnBillInfoListener(new BillInfoDialog.OnBillInfoListener() {
                //填写内容
                @Override
                public void fillBillInfo(View v) {

                }

                @Override
                public void setNoBill(View v) {
                    mTvOrderNoBill.setEnabled(false);
                    mTvOrderNormalBill.setEnabled(true);
                    mTvOrderValueBill.setEnabled(true);
                    NOBILLSTATE=false;
                    receiptType=0;
                }

            });

    }
}
