/*
 * RecyclerView adapter that lists group devices whose add or delete failed, one row per
 * UpdateGroupDeviceFailBean. Rows are inflated from group_recycler_add_fail_list, and each row's
 * views are looked up once in ViewHolder. onBindViewHolder then fills in the icon, the name, the
 * home and room text, and a failure message. The adapter reads from and writes to the very list
 * passed to its constructor, which replaceItems empties and refills.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.group.bean.UpdateGroupDeviceFailBean;

import java.util.List;

public class FailedDeviceAdapter extends RecyclerView.Adapter<FailedDeviceAdapter.ViewHolder> {

  public Context context;
  /**
   * This is the same list object the caller passed in, and replaceItems changes it in place, so
   * the caller's list changes too.
   */
  public final List<UpdateGroupDeviceFailBean> items;

  public FailedDeviceAdapter(Context context, List<UpdateGroupDeviceFailBean> items) {
    this.context = context;
    this.items = items;
  }

  @Override
  public FailedDeviceAdapter.ViewHolder onCreateViewHolder(
      ViewGroup parent, int viewType) {
    final View view = LayoutInflater.from(context).inflate(R.layout.group_recycler_add_fail_list,
        parent, false);
    return new FailedDeviceAdapter.ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(FailedDeviceAdapter.ViewHolder holder, final int position) {
    holder.itemView.setTag(position);
    final UpdateGroupDeviceFailBean deviceFailBean = items.get(position);
    holder.iconView.setImageURI(deviceFailBean.getIconUrl());
    holder.nameView.setVisibility(View.VISIBLE);
    holder.homeRoomView.setVisibility(View.VISIBLE);
    holder.nameView.setText(deviceFailBean.getDevName());
    // If both names are present, they are shown joined by two spaces, e.g. "Home  Kitchen". If
    // only a home name is present, it is shown alone. With no home name, the name and room views
    // are hidden and the device name goes into backupNameView instead, even when a room name
    // exists.
    if (!TextUtils.isEmpty(deviceFailBean.getBelongHomeName())
        && !TextUtils.isEmpty(deviceFailBean.getBelongRoomName())) {
      holder.homeRoomView.setText(
          deviceFailBean.getBelongHomeName() + "  " + deviceFailBean
              .getBelongRoomName());
    } else if (!TextUtils.isEmpty(deviceFailBean.getBelongHomeName())) {
      holder.homeRoomView.setText(deviceFailBean.getBelongHomeName());
    } else {
      holder.nameView.setVisibility(View.GONE);
      holder.homeRoomView.setVisibility(View.GONE);
      holder.backupNameView.setVisibility(View.VISIBLE);
      holder.backupNameView.setText(deviceFailBean.getDevName());
    }
    // Type 0 shows the add-failure string and type 1 the delete-failure string; any other value
    // leaves resultView's text untouched.
    if (deviceFailBean.getFailType() == 0) {
      holder.resultView.setText(R.string.group_device_add_fail);
    } else if (deviceFailBean.getFailType() == 1) {
      holder.resultView.setText(R.string.group_device_delete_fail);
    }
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * Synchronized on the adapter; a null argument just leaves the list empty.
   */
  public synchronized void replaceItems(List<UpdateGroupDeviceFailBean> failBeans) {
    items.clear();
    if (failBeans != null) {
      items.addAll(failBeans);
    }
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {

    public final TextView nameView;
    public final TextView backupNameView;
    public final SimpleDraweeView iconView;
    public final TextView homeRoomView;
    public final TextView resultView;

    public ViewHolder(View itemView) {
      super(itemView);
      nameView = (TextView) itemView.findViewById(R.id.tv_devs_name);
      iconView = (SimpleDraweeView) itemView.findViewById(R.id.iv_devs_icon);
      homeRoomView = (TextView) itemView.findViewById(R.id.tv_devs_room);
      backupNameView = (TextView) itemView.findViewById(R.id.tv_devs_name_bak);
      resultView = (TextView) itemView.findViewById(R.id.tv_iv_result);
    }
  }

}
