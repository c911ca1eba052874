/*
 * Shows the screen after a payment proof is submitted, with the order code taken from the
 * launching intent. It offers three exits. Viewing the order opens the order detail screen with a
 * flag to return to the list. Going home opens the main screen on tab 0. Back, whether the title
 * icon or the hardware key, stores a marker through AtoAUtil and opens the main screen on tab 3.
 */
package com.obtavel.zmanager.order;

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
import com.obtavel.zmanager.utils.AtoAUtil;

/**
 * 凭证提交成功
 */
public class SubmitProofActivity extends BaseActivity implements View.OnClickListener {

	private Button mBtCheckOrder;
	private Button mBtBackHome;
	private TextView mTvOrderCode;
	private String mOrderCode;
	private ImageView mIvBack;
	private TextView mTvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_submit_success_page);
		initView();
	}

	private void initView() {
		// If the "OrderCode" extra is absent this is null, and the order code view stays empty.
		mOrderCode = getIntent().getStringExtra("OrderCode");
		mTvOrderCode = (TextView) findViewById(R.id.tv_order_code);
		mBtCheckOrder = (Button) findViewById(R.id.bt_check_order);
		mBtBackHome = (Button) findViewById(R.id.bt_back_home);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvTitle.setText(R.string.submit_proof_success);
		mTvOrderCode.setText(mOrderCode);
		mBtCheckOrder.setOnClickListener(this);
		mBtBackHome.setOnClickListener(this);
		mIvBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				backToList();
				break;
			case R.id.bt_check_order:
				Intent intent = new Intent(this, OrderDetailActivity.class);
				intent.putExtra("OrderCode", mOrderCode);
				intent.putExtra("BackList", true);
				startActivity(intent);
				break;
			case R.id.bt_back_home:
				Intent intent1 = new Intent(this, MainActivity.class);
				intent1.putExtra("SelectTab", 0);
				startActivity(intent1);
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// backToList starts the main screen, and the key event still goes on to the default
		// handling below.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backToList();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void backToList() {
		// The marker names this screen under the key "BackList" and is stored before the main
		// screen is started.
		AtoAUtil.putData("BackList", "SubmitProofActivity");
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("SelectTab", 3);
		startActivity(intent);
	}

}
