/*
 * Stand-in for the activator SDK's auto-discovery tab: while it searches it lists the devices in
 * pairing mode that the stand-in cloud offers near the phone; a tap on one pairs it and ends the
 * free scan on the bind-success screen's free-scan page.
 */
package com.tuya.smart.activator.auto.ui.searchv2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tuya.smart.deviceconfig.base.activity.DeviceResetActivity;

import java.util.List;
import java.util.Map;

import standin.Cloud;

public class SearchConfigFragment extends Fragment {
    private LinearLayout list;
    private boolean searching;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        searching = true;
        list.removeAllViews();
        try {
            for (Object found : (List<?>) Cloud.call("tuya.m.device.nearby.list", null)) {
                TextView item = new TextView(getContext());
                item.setText(String.valueOf(((Map<?, ?>) found).get("name")));
                int linkMode = ((Number) ((Map<?, ?>) found).get("linkMode")).intValue();
                item.setOnClickListener(v -> DeviceResetActivity.pair(getActivity(), linkMode, true));
                list.addView(item);
            }
        } catch (Cloud.CloudException e) {
            searching = false;
        }
    }

    public boolean isSearching() {
        return searching;
    }

    public void stopSearch() {
        searching = false;
    }
}
