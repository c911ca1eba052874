/*
 * Shows the shops passed in the launching intent as a vertical list, lets the user tap one, and on
 * the order button stores that choice and opens MainActivity. initData must run before initView,
 * because initView hands mUsers to the adapter. The adapter's item-click callback and the order
 * button share mUser, and the button will not continue until a tap has set it.
 */
package com.obtavel.zmanager.personal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtavel.zmanager.BaseActivity;
import com.obtavel.zmanager.MainActivity;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.personal.adapter.ChooseShopAdapter;
import com.obtavel.zmanager.personal.api.UserUtil;
import com.obtavel.zmanager.personal.model.User;
import com.obtavel.zmanager.utils.AtoAUtil;

import java.util.ArrayList;

/**
 * 描述：选择商家页面
 */
public class ChooseShopActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private Button mBtnOrderGoods;
    /**
     * Shops from the "Users" intent extra. This is null when the extra is absent, and then the
     * adapter is given no list.
     */
    private ArrayList<User> mUsers;
    private ChooseShopAdapter mChooseShopAdapter;
    private RecyclerView mRvShopList;
    private TextView mTvTitle;
    /**
     * The shop last tapped in the list. It stays null until a tap, and the order button checks for
     * that.
     */
    private User mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_shop_layout);
        initData();
        initView();

    }

    private void initData() {
        mUsers = (ArrayList<User>) getIntent().getSerializableExtra("Users");
    }

    private void initView() {
        mBtnOrderGoods = (Button) findViewById(R.id.btn_order_goods);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mRvShopList = (RecyclerView) findViewById(R.id.rv_shop_list);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("请选择您要去的商家");

        mBtnOrderGoods.setOnClickListener(this);
        mIvBack.setOnClickListener(this);

        if (mChooseShopAdapter == null) {
            mChooseShopAdapter = new ChooseShopAdapter(this);
        }

        mRvShopList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvShopList.setAdapter(mChooseShopAdapter);

        if (mUsers != null)
            mChooseShopAdapter.setList(mUsers);

        mChooseShopAdapter.setOnClickListener(new ChooseShopAdapter.OnClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The position indexes mUsers directly, which lines up because this same list was
                // handed to the adapter above.
                mUser = mUsers.get(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_order_goods:

                if (mUser == null) {
                    Toast.makeText(ChooseShopActivity.this, "请选择商家", Toast.LENGTH_SHORT).show();
                    return;
                }

                UserUtil.saveUserInfo(this, mUser);//保存当前选择的用户

                // Writes false under "Z_103" in the "user_info" preferences. commit writes
                // synchronously, so the value is stored before MainActivity is started.
                SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                edit.putBoolean("Z_103", false);
                edit.commit();


                Intent intent = new Intent(this, MainActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity already runs in this task, the
                // activities above it are closed and it receives the intent, so a second copy is
                // not stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Posts the "FINISH_LOGIN_PAGE" marker through AtoAUtil just before this screen
                // finishes itself.
                AtoAUtil.putData("FINISH_LOGIN_PAGE", "FINISH_LOGIN_PAGE");
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;

        }
    }
}
