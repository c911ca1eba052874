/*
 * A LinearLayout holding an inflated status panel that switches between a progress area and an
 * error area with a message and an image. setStatus maps each Status value to the visibility of
 * the two areas plus a string and a drawable resource, and records the value in mCurrentStatus.
 * That field starts as LOADING, but inflation changes no visibility, so what shows before the
 * first setStatus depends on the layout file. setTip, setErrorText and setStatusMessage change
 * text directly and leave mCurrentStatus untouched.
 */
package com.obtavel.zmanager.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtavel.zmanager.R;

public class DataStatusView extends LinearLayout {
	/**
	 * LOADING shows the progress area. Every other value shows the error area with its own
	 * message, and only NET_ERROR uses the network image.
	 */
	public enum Status {
		LOADING, ERROR, NET_ERROR, NO_DATA, NO_GOODS_DATA, NO_ADDRESS, NO_GOODS_LIST, NO_GOODS
	}

	private Context mContext;
	private Status mCurrentStatus;
	private TextView mErrorText;
	private TextView mProgressText;
	private ImageView mErrorImage;
	private LinearLayout mProgressBar;
	private LinearLayout mErrorLayout;

	public DataStatusView(Context context) {
		super(context);
		this.mContext = context;
		inflateLayout();

	}

	public DataStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		inflateLayout();
	}

	@SuppressLint("NewApi")
	public DataStatusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		inflateLayout();
	}

	private void inflateLayout() {
		// Inflated with a null root, so the layout's root params are ignored and addView gives it
		// default LinearLayout params.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.data_status, null);
		addView(view);
		// findViewById on this view searches the child just added, so these lookups must follow
		// addView.
		mErrorText = (TextView) findViewById(R.id.error_show_text);
		mProgressText = (TextView) findViewById(R.id.progressbar_text);
		mErrorImage = (ImageView) findViewById(R.id.error_show_img);
		mProgressBar = (LinearLayout) findViewById(R.id.progress_layout);
		mErrorLayout = (LinearLayout) findViewById(R.id.error_layout);
		mCurrentStatus = Status.LOADING;
	}

	public void setStatus(Status status) {
		mCurrentStatus = status;
		switch (mCurrentStatus) {
		// Only toggles visibility, so the previous error text and image stay set, hidden, until
		// replaced.
		case LOADING:
			mErrorLayout.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.VISIBLE);
			break;
		case ERROR:
			mErrorLayout.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			mErrorText.setText(mContext.getString(R.string.loading_error_tip));
			mErrorImage.setBackgroundResource(R.drawable.loading_error);
			break;

		case NO_DATA:
			mErrorLayout.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			mErrorText.setText(mContext.getString(R.string.my_order_no_data));
			mErrorImage.setBackgroundResource(R.drawable.loading_error);
			break;

		case NET_ERROR:
			mErrorLayout.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			mErrorText.setText(mContext.getString(R.string.net_error_tip));
			mErrorImage.setBackgroundResource(R.drawable.net_error);
			break;

		case NO_GOODS_DATA:
			mErrorLayout.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			mErrorText.setText(mContext
					.getString(R.string.my_order_no_goods_data));
			mErrorImage.setBackgroundResource(R.drawable.loading_error);
			break;

		case NO_ADDRESS:
			mErrorLayout.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			mErrorText.setText(mContext
					.getString(R.string.my_order_no_address));
			mErrorImage.setBackgroundResource(R.drawable.loading_error);
			break;

		case NO_GOODS_LIST:
			mErrorLayout.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			mErrorText.setText(mContext
					.getString(R.string.my_order_no_goods_list));
			mErrorImage.setBackgroundResource(R.drawable.loading_error);
			break;

		// No break here; control falls into default, which only breaks, so the effect matches the
		// other cases.
		case NO_GOODS:
			mErrorLayout.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			mErrorText.setText(mContext
					.getString(R.string.my_order_no_goods_list_empty));
			mErrorImage.setBackgroundResource(R.drawable.loading_error);

		default:
			break;
		}
	}

	/**
	 * Returns the last value given to setStatus, or LOADING if none. setStatusMessage does not
	 * change it.
	 */
	public Status getCurrentStatus() {
		return mCurrentStatus;
	}

	/**
	 * Changes the progress text, which setStatus never touches, so it persists across status
	 * changes.
	 */
	public void setTip(String str) {
		mProgressText.setText(str);
	}

	public void setErrorText(String text) {
		mErrorText.setText(text);
	}

	/**
	 * 设置自定义错误提示信息
	 */
	public void setStatusMessage(String errorMessage) {
		// Same display as an error status but with caller text. Because the status field is
		// unchanged, getCurrentStatus may still report LOADING.
		mErrorLayout.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
		mErrorText.setText(errorMessage);
		mErrorImage.setBackgroundResource(R.drawable.loading_error);
	}

}
