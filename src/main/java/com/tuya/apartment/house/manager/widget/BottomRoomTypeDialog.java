/*
 * A bottom-anchored, full-width dialog with two check boxes. Confirm reports both states to the
 * listener, but only once at least one is checked, and cancel just dismisses.
 */
package com.tuya.apartment.house.manager.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;

import unnamed.R;
import unnamed.ToastUtils;

/** Bottom sheet to choose the room types of a new house: normal rooms, public areas, or both. */
public class BottomRoomTypeDialog extends Dialog {
    private OnRoomTypeSelectedListener listener;

    public BottomRoomTypeDialog(Context context) {
        super(context, R.style.bottom_dialog);
        setContentView(R.layout.merchant_dialog_room_type);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        final CheckBox normal = findViewById(R.id.cb_normal_room);
        final CheckBox publicRoom = findViewById(R.id.cb_public_room);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // With neither box checked, a toast asks for a type and the dialog stays open.
            if (!normal.isChecked() && !publicRoom.isChecked()) {
                ToastUtils.showToast(getContext(), R.string.am_select_room_type);
                return;
            }
            dismiss();
            if (listener != null) {
                // Both flags can be true; the listener gets them as they stand at confirm time.
                listener.onRoomTypeSelected(normal.isChecked(), publicRoom.isChecked());
            }
        });
    }

    public void setOnRoomTypeSelectedListener(OnRoomTypeSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnRoomTypeSelectedListener {
        void onRoomTypeSelected(boolean normalRoom, boolean publicRoom);
    }
}
