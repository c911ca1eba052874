package com.obtavel.zmanager.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavel.zmanager.BaseActivity;
import com.obtavel.zmanager.MainActivity;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.order.OrderDetailActivity;
import com.obtavel.zmanager.utils.AtoAUtil;

/**
 * 支付成功
 */
public class PayOffLineSuccessActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvTitle;
    private TextView mTvOrderCode;
    private TextView mTvText1;
    private TextView mTvText2;
    private Button mBtCheckOrder;
    private Button mBtBackHome;
    /**
     * Taken from the "OrderCode" extra and reused by both the order detail and the upload screens.
     */
    private String mOrderCode;
    private ImageView mIvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_submit_success_page);
        initView();
    }

    private void initView() {
        mOrderCode = getIntent().getStringExtra("OrderCode");
        mTvOrderCode = findViewById(R.id.tv_order_code);

        mTvText1 = findViewById(R.id.tv_text1);
        mTvText2 = findViewById(R.id.tv_text2);
        mBtCheckOrder = findViewById(R.id.bt_check_order);
        mBtBackHome = findViewById(R.id.bt_back_home);
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);

        mTvTitle.setText(R.string.submit_proof_success);
        mTvText1.setText(R.string.choose_pay_offline);
        mTvText2.setText(R.string.remark_upload_proof);
        mTvOrderCode.setText(mOrderCode);
        // Despite its id, this button is labelled upload proof and leads to PayOfflineActivity
        // rather than home.
        mBtBackHome.setText(R.string.upload_proof);

        mBtCheckOrder.setOnClickListener(this);
        mBtBackHome.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.bt_check_order == id) {
            Intent intent = new Intent(PayOffLineSuccessActivity.this, OrderDetailActivity.class);
            intent.putExtra("OrderCode", mOrderCode);
            // "BackList" true is passed along with the order code when opening the order detail.
            intent.putExtra("BackList", true);
            startActivity(intent);
        } else if (R.id.bt_back_home == id) {
            // Opens the offline payment screen with the same order code so the proof can be
            // uploaded.
            Intent intent = new Intent(PayOffLineSuccessActivity.this, PayOfflineActivity.class);
            intent.putExtra("OrderCode", mOrderCode);
            startActivity(intent);
        } else if (R.id.iv_back == id) {
            backToList();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToList();
        }
        // backToList opens MainActivity before the default back handling receives the event.
        return super.onKeyDown(keyCode, event);
    }

    private void backToList() {
        // Stores the "BackList" marker in AtoAUtil before opening MainActivity on tab 3.
        AtoAUtil.putData("BackList", "SubmitProofActivity");
        Intent intent = new Intent(PayOffLineSuccessActivity.this, MainActivity.class);
        intent.putExtra("SelectTab", 3);
        startActivity(intent);
    }
}
