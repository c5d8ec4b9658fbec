/*
 * A bottom-anchored, full-width dialog whose ListView shows one "header/block" string per
 * community. setCommunities fills a private copy of the beans and the ArrayAdapter in the same
 * order, so a tapped row's position indexes straight into that copy. The tap closes the dialog and
 * reports the community's home id and block to the listener.
 */
package com.tuya.apartment.house.manager.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.apartment.merchant.api.bean.CommunityListBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;

/** Bottom sheet listing the communities as "shop/community"; a tap picks one and closes it. */
public class BottomCommunityListDialog extends Dialog {
    /**
     * Parallel to the adapter's strings; setCommunities rebuilds both together.
     */
    private final List<CommunityListBean> communities = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private OnCommunitySelectedListener listener;

    public BottomCommunityListDialog(Context context) {
        super(context, R.style.bottom_dialog);
        setContentView(R.layout.merchant_dialog_community_list);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        ListView list = findViewById(R.id.lv_community);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The dialog closes first, then the listener gets the pick.
            dismiss();
            CommunityListBean community = communities.get(position);
            if (listener != null) {
                // The home id is passed as communityId and the block as name.
                listener.onCommunitySelected(community.getHomeId(), community.getBlock());
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    public void setCommunities(List<CommunityListBean> list) {
        communities.clear();
        // The beans are copied in, so later changes to the caller's list don't shift positions.
        communities.addAll(list);
        adapter.clear();
        for (CommunityListBean community : list) {
            adapter.add(String.format("%s/%s", community.getHeader(), community.getBlock()));
        }
    }

    public void setOnCommunitySelectedListener(OnCommunitySelectedListener listener) {
        this.listener = listener;
    }

    public interface OnCommunitySelectedListener {
        void onCommunitySelected(String communityId, String name);
    }
}
