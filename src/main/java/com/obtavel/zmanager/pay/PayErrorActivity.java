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
 * 支付失败
 */
public class PayErrorActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvTitle;
    private TextView mTvOrderCode;
    private TextView mTvText1;
    private TextView mTvText2;
    private Button mBtCheckOrder;
    private Button mBtBackHome;
    /**
     * Forwarded to OrderDetailActivity; a missing "OrderCode" extra leaves it null.
     */
    private String mOrderCode;
    private ImageView mIvBack;
    private ImageView mIvIcon;
    private boolean mError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_submit_success_page);
        initView();
    }

    private void initView() {
        mOrderCode = getIntent().getStringExtra("OrderCode");
        // The message arrives already URL-decoded, or as a fallback resource string if decoding
        // failed.
        String mMessage = getIntent().getStringExtra("Message");
        mError = getIntent().getBooleanExtra("Error", false);
        mTvOrderCode = findViewById(R.id.tv_order_code);

        mTvText1 = findViewById(R.id.tv_text1);
        mTvText2 = findViewById(R.id.tv_text2);
        mBtCheckOrder = findViewById(R.id.bt_check_order);
        mBtBackHome = findViewById(R.id.bt_back_home);
        mIvBack = findViewById(R.id.iv_back);
        mIvIcon = findViewById(R.id.iv_icon);
        mTvTitle = findViewById(R.id.tv_title);

        mTvOrderCode.setText(mOrderCode);
        mTvTitle.setText("支付失败");
        // The check button is relabelled with a proof-related string, while bt_back_home keeps its
        // home meaning.
        mBtCheckOrder.setText(R.string.check_order_proof);
        mBtBackHome.setText(getString(R.string.back_home));

        mTvText1.setText("支付失败");
        mIvIcon.setImageResource(R.drawable.order_error_icon);
        mTvText2.setText(mMessage);

        mBtCheckOrder.setOnClickListener(this);
        mBtBackHome.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.bt_check_order == id) {
            Intent intent = new Intent(PayErrorActivity.this, OrderDetailActivity.class);
            intent.putExtra("OrderCode", mOrderCode);
            // "BackList" true is passed along with the order code when opening the order detail.
            intent.putExtra("BackList", true);
            startActivity(intent);
        } else if (R.id.bt_back_home == id) {
            Intent intent = new Intent(PayErrorActivity.this, MainActivity.class);
            intent.putExtra("SelectTab", 0);
            startActivity(intent);
        } else if (R.id.iv_back == id) {
            // The back icon and the hardware back key both go through backToList, so they behave
            // the same.
            backToList();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToList();
        }
        // After backToList opens MainActivity, the key event still reaches the default handling.
        return super.onKeyDown(keyCode, event);
    }

    private void backToList() {
        // Stores the "BackList" marker in AtoAUtil before MainActivity opens on tab 3.
        AtoAUtil.putData("BackList", "SubmitProofActivity");
        Intent intent = new Intent(PayErrorActivity.this, MainActivity.class);
        intent.putExtra("SelectTab", 3);
        startActivity(intent);
    }
}
