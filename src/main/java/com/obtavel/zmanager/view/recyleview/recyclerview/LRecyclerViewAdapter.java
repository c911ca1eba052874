/*
 * Moves between outer and inner positions by subtracting getTopCount, which counts the refresh row
 * plus the header rows. View types decide which kind of row is created and bound. The observer
 * registered on the inner adapter keeps the outer list in step by re-sending each inner change
 * with the same offset. LRecyclerView.setAdapter sets the refresh header before the adapter is
 * attached, so the first item count already includes it.
 */
package com.obtavel.zmanager.view.recyleview.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter with extra rows: LRecyclerView's refresh header first, then the header views,
 * the inner adapter's rows, and the footer view last. The inner adapter sees its own positions and
 * view types, and its change notifications are passed on shifted past the rows above it. The extra
 * rows use view types far below any the app's adapters use.
 */
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These view types sit at the bottom of the int range. Header i gets TYPE_HEADER + i, so three
     * headers use MIN+2, MIN+3 and MIN+4, and none of them clashes with the refresh or footer
     * types.
     */
    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 2;

    private RecyclerView.Adapter mInnerAdapter;
    private View mRefreshHeader;
    private List<View> mHeaderViews = new ArrayList<>();
    private View mFooterView;

    public LRecyclerViewAdapter(Context context, RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        // Registering the observer in the constructor means inner changes are forwarded from the
        // start.
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Shifts the change by the rows above: with a refresh header and one header view,
                // inner position 0 is outer position 2.
                notifyItemRangeChanged(positionStart + getTopCount(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + getTopCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getTopCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getTopCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition + getTopCount(), toPosition + getTopCount());
            }
        });
    }

    /**
     * Set by LRecyclerView.setAdapter.
     */
    void setRefreshHeader(View refreshHeader) {
        mRefreshHeader = refreshHeader;
    }

    RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    /**
     * Each added header takes the next header type, and notifyDataSetChanged rebinds every row
     * because the positions below it shift.
     */
    public void addHeaderView(View header) {
        mHeaderViews.add(header);
        notifyDataSetChanged();
    }

    public void setFooterView(View footer) {
        mFooterView = footer;
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return mFooterView;
    }

    /**
     * Rows above the inner adapter's first row.
     */
    private int getTopCount() {
        // The count is computed on each call, so adding a header changes every offset at once.
        return (mRefreshHeader == null ? 0 : 1) + mHeaderViews.size();
    }

    @Override
    public int getItemCount() {
        // For example, a refresh header, one header view, 5 inner rows and a footer give 1 + 1 + 5
        // + 1 = 8.
        return getTopCount() + mInnerAdapter.getItemCount() + (mFooterView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions are checked from the top: the refresh row, then the header rows, then the
        // inner rows; whatever is left is the footer.
        int refresh = mRefreshHeader == null ? 0 : 1;
        if (position < refresh) {
            return TYPE_REFRESH_HEADER;
        }
        if (position < getTopCount()) {
            // With a refresh header, position 1 is header 0 and gets TYPE_HEADER + 0, and position
            // 2 gets TYPE_HEADER + 1.
            return TYPE_HEADER + position - refresh;
        }
        int innerPosition = position - getTopCount();
        if (innerPosition < mInnerAdapter.getItemCount()) {
            // Inner view types pass through unchanged, which is why onCreateViewHolder forwards
            // any type that is not an extra-row type.
            return mInnerAdapter.getItemViewType(innerPosition);
        }
        return TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_REFRESH_HEADER) {
            view = mRefreshHeader;
        } else if (viewType == TYPE_FOOTER) {
            view = mFooterView;
        } else if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaderViews.size()) {
            // The type's offset from TYPE_HEADER is the index into mHeaderViews.
            view = mHeaderViews.get(viewType - TYPE_HEADER);
        } else {
            // Inner rows get their holders straight from the inner adapter, so its bind method
            // receives its own holder class back.
            return mInnerAdapter.onCreateViewHolder(parent, viewType);
        }
        // Views inflated without a parent have no layout params; they take the list's width.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Each extra row reuses its one stored view; the empty anonymous subclass is there because
        // ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Extra rows have nothing to bind, so only positions inside the inner range are forwarded,
        // translated back to inner positions.
        int innerPosition = position - getTopCount();
        if (innerPosition >= 0 && innerPosition < mInnerAdapter.getItemCount()) {
            mInnerAdapter.onBindViewHolder(holder, innerPosition);
        }
    }
}
