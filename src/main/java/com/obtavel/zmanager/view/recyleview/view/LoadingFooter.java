package com.obtavel.zmanager.view.recyleview.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtavel.zmanager.R;

/**
 * The "load more" row under a list. Normal shows nothing, Loading a spinner with its text, TheEnd
 * and NetWorkError their texts.
 */
public class LoadingFooter extends LinearLayout {

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }

    private ProgressBar mProgressBar;
    private TextView mTextView;

    public LoadingFooter(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_recyclerview_list_footer, this);
        mProgressBar = (ProgressBar) findViewById(R.id.lrv_footer_progress);
        mTextView = (TextView) findViewById(R.id.lrv_footer_text);
        setState(State.Normal);
    }

    public void setState(State state) {
        mProgressBar.setVisibility(state == State.Loading ? View.VISIBLE : View.GONE);
        // INVISIBLE, not GONE: the row keeps its height, so scrolling to it reaches LRecyclerView's onBottom.
        mTextView.setVisibility(state == State.Normal ? View.INVISIBLE : View.VISIBLE);
        switch (state) {
            case Loading:
                mTextView.setText(R.string.lrv_footer_loading);
                break;
            case TheEnd:
                mTextView.setText(R.string.lrv_footer_the_end);
                break;
            case NetWorkError:
                mTextView.setText(R.string.lrv_footer_network_error);
                break;
            default:
                break;
        }
    }
}
