package com.obtavel.zmanager.view.recyleview.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obtavel.zmanager.view.recyleview.recyclerview.LRecyclerViewAdapter;

/**
 * Adds header and footer rows to a RecyclerView whose adapter is an LRecyclerViewAdapter.
 */
public class RecyclerViewUtils {

    public static void setHeaderView(RecyclerView recyclerView, View view) {
        ((LRecyclerViewAdapter) recyclerView.getAdapter()).addHeaderView(view);
    }

    public static void setFooterView(RecyclerView recyclerView, View view) {
        ((LRecyclerViewAdapter) recyclerView.getAdapter()).setFooterView(view);
    }
}
