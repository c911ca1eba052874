/*
 * A dialog using the myDialogTheme style whose content is the loading_dialog layout. The
 * constructor inflates it at once, so setTip works before show().
 */
package com.obtavel.zmanager.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obtavel.zmanager.R;

public class LoadingDialog extends Dialog{
	private Context mContext;
	private View mView;
	private TextView mText;
	
	public LoadingDialog(Context context) {
		super(context,R.style.myDialogTheme);
		mContext=context;
		initView();
	}
	
	private void initView(){
		// Inflated with a null root; setContentView then supplies the window's layout params.
		mView=LayoutInflater.from(mContext).inflate(R.layout.loading_dialog, null);
		mText=(TextView) mView.findViewById(R.id.loading_dialog_text);
		setContentView(mView);
	}
	
	public void setTip(String str){
		mText.setText(str);
	}

}
