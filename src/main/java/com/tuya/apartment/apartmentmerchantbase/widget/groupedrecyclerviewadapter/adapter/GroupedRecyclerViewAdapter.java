/*
 * Flattens groups into one RecyclerView list by asking the subclass for each group's header,
 * children count and footer, so a group takes header + children + footer rows in that order.
 * groupStart and getGroupPositionForPosition sum these sizes on every call. That makes each lookup
 * linear in the number of groups, and it means the counts must already match the data when a
 * notify method runs. getItemViewType and onBindViewHolder use the two lookups to turn a flat
 * position into a header, footer or child, with its group and child index.
 */
package com.tuya.apartment.apartmentmerchantbase.widget.groupedrecyclerviewadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.GroupedViewHolder;

/**
 * A list of groups, each an optional header, its children and an optional footer. Subclasses
 * give the counts, the layouts and the binding; the list positions are worked out here.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<GroupedViewHolder> {
    /**
     * View types handed to onCreateViewHolder; each layout getter receives the same constant it
     * was chosen by.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    protected Context mContext;
    private OnHeaderClickListener headerClickListener;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, GroupedViewHolder holder, int groupPosition);
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(GroupedViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(GroupedViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(GroupedViewHolder holder, int groupPosition, int childPosition);

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        headerClickListener = listener;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void notifyHeaderChanged(int groupPosition) {
        if (hasHeader(groupPosition)) {
            // The header is always a group's first row, at groupStart.
            notifyItemChanged(groupStart(groupPosition));
        }
    }

    /** After the group's children were added (e.g. on expanding it). */
    public void notifyChildrenInserted(int groupPosition) {
        int count = getChildrenCount(groupPosition);
        if (count > 0) {
            // Children follow the header, so they are inserted one row past groupStart when the
            // group has one.
            notifyItemRangeInserted(groupStart(groupPosition) + (hasHeader(groupPosition) ? 1 : 0), count);
        }
    }

    /** After the group's children were taken away (e.g. on collapsing it): the rows after the header go. */
    public void notifyChildrenRemoved(int groupPosition) {
        // The whole list is refreshed, not a range of rows.
        notifyDataSetChanged();
    }

    /** The group of a list position, or -1. */
    public int getGroupPositionForPosition(int position) {
        // Running end of the groups seen so far; e.g. with group sizes 4 and 4, position 5 fails 5
        // < 4, then passes 5 < 8 and gives group 1. A position at or past the item count gives -1.
        int start = 0;
        for (int group = 0; group < getGroupCount(); group++) {
            start += groupSize(group);
            if (position < start) {
                return group;
            }
        }
        return -1;
    }

    public int groupStart(int groupPosition) {
        int start = 0;
        for (int group = 0; group < groupPosition; group++) {
            start += groupSize(group);
        }
        return start;
    }

    private int groupSize(int group) {
        return (hasHeader(group) ? 1 : 0) + getChildrenCount(group) + (hasFooter(group) ? 1 : 0);
    }

    @Override
    public int getItemCount() {
        // The start of the group past the last one is the total row count.
        return groupStart(getGroupCount());
    }

    @Override
    public int getItemViewType(int position) {
        int group = getGroupPositionForPosition(position);
        int offset = position - groupStart(group);
        if (hasHeader(group) && offset == 0) {
            return TYPE_HEADER;
        }
        // A footer is the group's last row; e.g. a 4-row group with header and footer has its
        // footer at offset 3 and its children at offsets 1 and 2.
        return hasFooter(group) && offset == groupSize(group) - 1 ? TYPE_FOOTER : TYPE_CHILD;
    }

    @Override
    public GroupedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? getHeaderLayout(viewType)
                : viewType == TYPE_FOOTER ? getFooterLayout(viewType) : getChildLayout(viewType);
        return new GroupedViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final GroupedViewHolder holder, int position) {
        final int group = getGroupPositionForPosition(position);
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            holder.itemView.setOnClickListener(v -> {
                if (headerClickListener != null) {
                    // The group is looked up at click time from the holder's adapter position, so
                    // it stays right after rows above it are inserted or removed.
                    headerClickListener.onHeaderClick(this, holder, getGroupPositionForPosition(holder.getAdapterPosition()));
                }
            });
            onBindHeaderViewHolder(holder, group);
        } else if (type == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, group);
        } else {
            // The child index is the offset into the group less the header row; e.g. position 5 in
            // a group starting at 4 with a header is child 0.
            onBindChildViewHolder(holder, group, position - groupStart(group) - (hasHeader(group) ? 1 : 0));
        }
    }
}
