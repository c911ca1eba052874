/*
 * Shows the result screen after an online payment step, its texts chosen by the "PayType" extra.
 * The web payment page sends 0 or 1 for action type 1, depending on the site value, and 4 for
 * action type 4. It shares its layout and button handling with the other result screens, with
 * backToList used for both the back icon and the back key.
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
 * 支付结果
 */
public class PayNowActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvTitle;
    private TextView mTvOrderCode;
    private TextView mTvText1;
    private TextView mTvText2;
    private Button mBtCheckOrder;
    private Button mBtBackHome;
    private String mOrderCode;
    /**
     * Defaults to 0 when the "PayType" extra is missing, so a bare launch shows the success texts.
     */
    private int mPayType;
    private ImageView mIvBack;
    private ImageView mIvIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_submit_success_page);
        initView();
    }

    private void initView() {
        mOrderCode = getIntent().getStringExtra("OrderCode");
        mPayType = getIntent().getIntExtra("PayType", 0);
        mTvOrderCode = findViewById(R.id.tv_order_code);

        mTvText1 = findViewById(R.id.tv_text1);
        mTvText2 = findViewById(R.id.tv_text2);
        mBtCheckOrder = findViewById(R.id.bt_check_order);
        mBtBackHome = findViewById(R.id.bt_back_home);
        mIvBack = findViewById(R.id.iv_back);
        mIvIcon = findViewById(R.id.iv_icon);
        mTvTitle = findViewById(R.id.tv_title);

        mTvOrderCode.setText(mOrderCode);
        // Any value other than 0, 1 or 4 leaves the title, texts and icon as the layout defines
        // them.
        switch (mPayType) {
            case 0:
                // Case 0 is the plain success state and keeps the layout's own icon.
                mTvTitle.setText(R.string.submit_pay_success);

                mTvText1.setText(R.string.pay_success);
                mTvText2.setText(R.string.wait_for_check);
                break;
            case 1:
                // Case 1 pairs the done and waiting texts with the error icon, unlike cases 0 and
                // 4.
                mTvTitle.setText(getString(R.string.pay_online_pay_done));
                mTvText1.setText(getString(R.string.pay_online_pay_done));
                mTvText2.setText(getString(R.string.pay_online_wait_check));
                mIvIcon.setImageResource(R.drawable.order_error_icon);
                break;
            case 4:
                mTvTitle.setText(R.string.submit_pay_success);

                // Case 4 reuses the success title but shows goods-received and hurry-shipping
                // texts.
                mTvText1.setText(R.string.pay_online_goods_received);
                mTvText2.setText(R.string.pay_online_hurry_send_goods);
                break;
            default:
                break;
        }

        // Only bt_back_home gets text here; the check button keeps the text from the layout.
        mBtBackHome.setText(getString(R.string.back_home));
        mBtCheckOrder.setOnClickListener(this);
        mBtBackHome.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.bt_check_order == id) {
            Intent intent = new Intent(PayNowActivity.this, OrderDetailActivity.class);
            intent.putExtra("OrderCode", mOrderCode);
            // "BackList" true is passed along with the order code when opening the order detail.
            intent.putExtra("BackList", true);
            startActivity(intent);
        } else if (R.id.bt_back_home == id) {
            Intent intent = new Intent(PayNowActivity.this, MainActivity.class);
            intent.putExtra("SelectTab", 0);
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
        // backToList runs first, then the key still goes through the default handling.
        return super.onKeyDown(keyCode, event);
    }

    private void backToList() {
        // Stores the "BackList" marker in AtoAUtil, then opens MainActivity on tab 3.
        AtoAUtil.putData("BackList", "SubmitProofActivity");
        Intent intent = new Intent(PayNowActivity.this, MainActivity.class);
        intent.putExtra("SelectTab", 3);
        startActivity(intent);
    }
}
