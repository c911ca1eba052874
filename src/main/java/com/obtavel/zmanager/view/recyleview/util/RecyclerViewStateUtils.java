package com.obtavel.zmanager.view.recyleview.util;

import android.support.v7.widget.RecyclerView;

import com.obtavel.zmanager.view.recyleview.recyclerview.LRecyclerViewAdapter;
import com.obtavel.zmanager.view.recyleview.view.LoadingFooter;

/**
 * Sets the state of the LoadingFooter that RecyclerViewUtils.setFooterView put under a list.
 */
public class RecyclerViewStateUtils {

    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        ((LoadingFooter) ((LRecyclerViewAdapter) recyclerView.getAdapter()).getFooterView()).setState(state);
    }
}
