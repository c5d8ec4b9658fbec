/*
 * Pins a copy of the current group's header over the list. The first RecyclerView child added gets
 * a scroll listener that calls updateStickyHeader, and setSticky calls it too. That method finds
 * the first visible row through a LinearLayoutManager and maps it to its group with the grouped
 * adapter. It then shows one lazily created header holder, bound to that group, only while the
 * group's own header row is not the first visible row.
 */
package com.tuya.apartment.apartmentmerchantbase.widget.groupedrecyclerviewadapter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.apartment.apartmentmerchantbase.widget.groupedrecyclerviewadapter.adapter.GroupedRecyclerViewAdapter;

import unnamed.GroupedViewHolder;

/**
 * Holds a grouped list; while sticky, the header of the group at the top stays pinned over the
 * list once the header itself has scrolled away.
 */
public class StickyHeaderLayout extends FrameLayout {
    private RecyclerView recyclerView;
    private GroupedViewHolder stickyHeader;
    private boolean sticky;

    public StickyHeaderLayout(Context context) {
        super(context);
    }

    public StickyHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only the first RecyclerView added is followed; later ones are ignored.
        if (child instanceof RecyclerView && recyclerView == null) {
            recyclerView = (RecyclerView) child;
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    updateStickyHeader();
                }
            });
        }
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
        updateStickyHeader();
    }

    private void updateStickyHeader() {
        GroupedRecyclerViewAdapter adapter = recyclerView == null ? null
                : (GroupedRecyclerViewAdapter) recyclerView.getAdapter();
        int first = adapter == null ? RecyclerView.NO_POSITION
                : ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        int group = first == RecyclerView.NO_POSITION ? -1 : adapter.getGroupPositionForPosition(first);
        // E.g. for a group starting at row 4: first visible row 4 means its real header is on
        // screen and the copy hides, while first visible row 6 shows the copy.
        boolean show = sticky && group >= 0 && adapter.hasHeader(group) && first != adapter.groupStart(group);
        if (show && stickyHeader == null) {
            // Created once and reused; it is added after the list, so FrameLayout draws it on top.
            stickyHeader = adapter.onCreateViewHolder(this, GroupedRecyclerViewAdapter.TYPE_HEADER);
            addView(stickyHeader.itemView);
        }
        if (stickyHeader != null) {
            // Hidden with GONE rather than removed, so the holder is kept for the next time.
            stickyHeader.itemView.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                adapter.onBindHeaderViewHolder(stickyHeader, group);
            }
        }
    }
}
