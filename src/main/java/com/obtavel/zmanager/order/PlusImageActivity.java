/*
 * Full-screen pager over the image paths passed in through the intent, opened at the requested
 * page, with a "n/total" counter updated on each page change. Deleting asks for confirmation,
 * removes the current path from the list and refreshes the pager, or closes the screen once none
 * remain. The finish() override attaches the remaining list to the result. Leaving through the
 * back icon and deleting the last image therefore both report the edited list.
 */
package com.obtavel.zmanager.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obtavel.zmanager.BaseActivity;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.order.adapter.ShowImageAdapter;
import com.obtavel.zmanager.order.api.CancelOrOkDialog;
import com.obtavel.zmanager.order.api.UlImagesConstant;

import java.util.ArrayList;

/**
 * 查看已选的凭证图片：左右翻页，可删除当前图片；离开时以结果码 11 返回剩下的图片列表。
 */
public class PlusImageActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private TextView mTvPosition;
    private ShowImageAdapter mAdapter;
    private ArrayList<String> mImgList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plus_image);

        // Must be present in the intent: setPosition reads its size, and deletePic removes from
        // this same list before notifying the adapter.
        mImgList = getIntent().getStringArrayListExtra(UlImagesConstant.IMG_LIST);
        mViewPager = (ViewPager) findViewById(R.id.vp_image);
        mTvPosition = (TextView) findViewById(R.id.tv_position);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);

        mAdapter = new ShowImageAdapter(this, mImgList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setPosition();
            }
        });
        // Defaults to page 0. The setPosition call that follows sets the counter directly, because
        // onPageSelected does not fire when the requested page is already current.
        mViewPager.setCurrentItem(getIntent().getIntExtra(UlImagesConstant.POSITION, 0));
        setPosition();
    }

    private void setPosition() {
        // Turns the zero-based page into a one-based count, e.g. page index 2 of 5 images shows
        // "3/5".
        mTvPosition.setText((mViewPager.getCurrentItem() + 1) + "/" + mImgList.size());
    }

    private void deletePic() {
        new CancelOrOkDialog(this, getString(R.string.plus_image_delete_confirm)) {
            @Override
            public void ok() {
                dismiss();
                mImgList.remove(mViewPager.getCurrentItem());
                // Removing the last path leaves an empty list, and finish() returns that empty
                // list, so the caller sees every image deleted.
                if (mImgList.size() == 0) {
                    finish();
                    return;
                }
                mAdapter.notifyDataSetChanged();
                setPosition();
            }
        }.show();
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(UlImagesConstant.IMG_LIST, mImgList);
        setResult(UlImagesConstant.RESULT_CODE_VIEW_IMG, intent);
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_delete:
                deletePic();
                break;
        }
    }
}
