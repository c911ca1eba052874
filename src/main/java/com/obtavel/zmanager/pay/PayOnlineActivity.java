/*
 * Result page shown after a payment, displaying the order code and one of two message sets chosen
 * by the "Error" extra. One button opens the order detail, another opens the main screen on tab 0.
 * The title bar back icon and the back key both go to the main screen on tab 3, after storing a
 * "BackList" marker through AtoAUtil.
 */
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
public class PayOnlineActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private Button mBtCheckOrder;
    private Button mBtBackHome;
    private String mOrderCode;
    private TextView mTvTitle;
    private TextView mTvOrderCode;
    private TextView mTvText1;
    private TextView mTvText2;
    private boolean mError;
    private ImageView mIvIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_submit_success_page);

        initView();
    }

    private void initView() {
        mOrderCode = this.getIntent().getStringExtra("OrderCode");
        // A missing "Error" extra defaults to false, which selects the success texts.
        mError = this.getIntent().getBooleanExtra("Error", false);

        mTvOrderCode = (TextView) findViewById(R.id.tv_order_code);
        mTvText1 = (TextView) findViewById(R.id.tv_text1);
        mTvText2 = (TextView) findViewById(R.id.tv_text2);
        mBtCheckOrder = (Button) findViewById(R.id.bt_check_order);
        mBtBackHome = (Button) findViewById(R.id.bt_back_home);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvIcon = (ImageView) findViewById(R.id.iv_icon);
        mTvTitle = (TextView) findViewById(R.id.tv_title);

        mTvOrderCode.setText(mOrderCode);

        if (mError) {
            // With Error set, the title and first line both show the "done" text and the second
            // line says the payment awaits checking.
            mTvTitle.setText(R.string.pay_online_pay_done);
            mTvText1.setText(R.string.pay_online_pay_done);
            mTvText2.setText(R.string.pay_online_wait_check);
        } else {
            mTvTitle.setText(R.string.submit_pay_success);
            mTvText1.setText(R.string.pay_success);
            mTvText2.setText(R.string.pay_online_wait_send_goods);
        }

        mBtBackHome.setText(getString(R.string.back_home));

        mBtCheckOrder.setOnClickListener(this);
        mBtBackHome.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_check_order:
                Intent intent = new Intent(PayOnlineActivity.this, OrderDetailActivity.class);
                intent.putExtra("OrderCode", mOrderCode);
                // BackList true is passed to the order detail screen alongside the order code.
                intent.putExtra("BackList", true);
                startActivity(intent);

                break;
            case R.id.bt_back_home:
                intent = new Intent(PayOnlineActivity.this, MainActivity.class);
                intent.putExtra("SelectTab", 0);
                startActivity(intent);

                break;
            case R.id.iv_back:
                backToList();

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                backToList();
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void backToList() {
        // Stores the value "SubmitProofActivity" under "BackList" in AtoAUtil before opening the
        // main screen on tab 3.
        AtoAUtil.putData("BackList", "SubmitProofActivity");

        Intent intent = new Intent(PayOnlineActivity.this, MainActivity.class);
        intent.putExtra("SelectTab", 3);
        startActivity(intent);
    }
}
