/*
 * Lists a room's tenant check-in records in a RecyclerView and renders their unlock methods.
 * setTenants copies the list in, treating null as empty. onBindViewHolder hides the first row's
 * divider and passes the record, the LockManager given through setLockManager and the click
 * listener to TenantViewHolder.bind. bind fills in names, check-in status, rent dates and a
 * colored summary of unlock methods. It then enables, disables or hides the add-tenant, edit-date
 * and checkout buttons based on the record status and on any non-Bluetooth password still
 * updating. The public static helpers turn password type and status codes into texts and color
 * resources.
 */
package com.tuya.apartment.house.manager.room.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.apartment.merchant.api.bean.RoomAuthInfosBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.LockManager;
import unnamed.R;
import unnamed.AppContextHolder;
import unnamed.LockType;
import unnamed.RecordStatus;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import unnamed.DateUtils;

public class ApartmentTenantInfoAdapter extends RecyclerView.Adapter<ApartmentTenantInfoAdapter.TenantViewHolder> {
    private Context context;
    private OnTenantItemClickListener itemClickListener;
    private List<RoomAuthInfosBean> tenants;
    /**
     * Must be set before any record with passwords is bound, because bind asks it for the lock
     * type in that case.
     */
    private LockManager lockManager;

    public ApartmentTenantInfoAdapter(Context context) {
        this.context = context;
        tenants = new ArrayList<>();
    }

    public void setLockManager(LockManager lockManager) {
        this.lockManager = lockManager;
    }

    @Override
    public TenantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.am_room_detail_tenant_info_item, parent, false);
        return new TenantViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TenantViewHolder holder, int position) {
        final RoomAuthInfosBean bean = tenants.get(position);
        holder.divider.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.bind(bean, lockManager, context, itemClickListener);
    }

    @Override
    public int getItemCount() {
        return tenants.size();
    }

    public interface OnTenantItemClickListener {
        /**
         * 添加租客点击监听
         */
        void onAddTenantClick(RoomAuthInfosBean bean, int position);

        /**
         * 修改日期点击监听
         */
        void onEditDateClick(RoomAuthInfosBean bean, int position);

        /**
         * 退房点击监听
         */
        void onCheckoutClick(RoomAuthInfosBean bean, int position);

        /**
         * 行点击监听
         */
        void onRowClick(RoomAuthInfosBean item);
    }

    public void setOnItemClickListener(OnTenantItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Replaces the whole list and redraws every row; the entries are copied into the adapter's own
     * list rather than keeping the caller's list.
     */
    public void setTenants(List<RoomAuthInfosBean> infos) {
        this.tenants.clear();
        if (infos != null) {
            tenants.addAll(infos);
        }
        notifyDataSetChanged();
    }

    static class TenantViewHolder extends RecyclerView.ViewHolder {
        TextView tenantName;
        TextView statusView;
        TextView dateView;
        TextView openModeView;
        TextView addTenantView;
        TextView editDateView;
        TextView checkoutView;
        TextView openModeWarningView;
        View divider;
        LinearLayout itemLayout;

        TenantViewHolder(View itemView) {
            super(itemView);
            tenantName = itemView.findViewById(R.id.tv_tenant_name);
            statusView = itemView.findViewById(R.id.tv_status);
            dateView = itemView.findViewById(R.id.tv_date);
            openModeView = itemView.findViewById(R.id.tv_open_mode);
            addTenantView = itemView.findViewById(R.id.tv_add_tenant);
            editDateView = itemView.findViewById(R.id.tv_edit_date);
            checkoutView = itemView.findViewById(R.id.tv_checked_out);
            openModeWarningView = itemView.findViewById(R.id.tv_open_mode_warning);
            divider = itemView.findViewById(R.id.view_divider);
            itemLayout = itemView.findViewById(R.id.ll_item);
        }

        public void bind(final RoomAuthInfosBean bean, LockManager lockManager, Context context, final OnTenantItemClickListener clickListener) {
            List<RoomAuthInfosBean.PersonBean> person = bean.getPerson();

            // Names are joined with " | ", so three people A, B and C give "A | B | C" and one
            // person gives just "A"; a null or empty person list clears the name.
            StringBuilder nameBuilder = new StringBuilder();
            if (person != null && person.size() > 0) {
                for (int i = 0; i < person.size(); i++) {
                    if (i == person.size() - 1) {
                        nameBuilder.append(person.get(i).getName());
                    } else {
                        nameBuilder.append(person.get(i).getName());
                        nameBuilder.append(" | ");
                    }
                }
                tenantName.setText(nameBuilder.toString());
            } else {
                tenantName.setText("");
            }

            // Recycled holders keep whatever states an earlier record left. Every bind therefore
            // first resets all three buttons to enabled and visible and hides the warning, and the
            // rules below only narrow that.
            setButtonsEnabled(context, true);
            addTenantView.setVisibility(View.VISIBLE);
            editDateView.setVisibility(View.VISIBLE);
            checkoutView.setVisibility(View.VISIBLE);

            int recordStatus = bean.getRecordStatus();
            GradientDrawable background = (GradientDrawable) statusView.getBackground();
            // NORMAL and BEFORE keep all three buttons usable and differ only in label and colors.
            // The final else also catches any status value not listed, which is then shown as
            // checked out.
            if (recordStatus == RecordStatus.NORMAL.getStatus()) {
                statusView.setText(R.string.am_checked_in);
                background.setColor(ContextCompat.getColor(context, R.color.color_E5F6EF));
                statusView.setTextColor(ContextCompat.getColor(context, R.color.color_00A860));
            } else if (recordStatus == RecordStatus.BEFORE.getStatus()) {
                statusView.setText(R.string.am_not_check_in);
                background.setColor(ContextCompat.getColor(context, R.color.color_E5F2FF));
                statusView.setTextColor(ContextCompat.getColor(context, R.color.color_2673E4));
            } else if (recordStatus == RecordStatus.OVERDUE.getStatus()) {
                statusView.setText(R.string.am_check_out_overdue);
                background.setColor(ContextCompat.getColor(context, R.color.color_fff1ed));
                statusView.setTextColor(ContextCompat.getColor(context, R.color.color_FF4444));
                // 入住过期状态的租客，不可点击添加租客，修改日期按钮，可点击退房
                setButtonEnabled(context, addTenantView, false);
                setButtonEnabled(context, editDateView, false);
                setButtonEnabled(context, checkoutView, true);
            } else {
                statusView.setText(R.string.am_checkout_status);
                background.setColor(ContextCompat.getColor(context, R.color.color_f5f6f8));
                statusView.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                // 退房状态的租客，不展示三个按钮
                addTenantView.setVisibility(View.GONE);
                checkoutView.setVisibility(View.GONE);
                editDateView.setVisibility(View.GONE);
            }

            // Both times go through DateUtils.format with the yyyy.MM.dd pattern and are joined by
            // a hyphen after the am_rent_date label.
            String startDate = DateUtils.format(bean.getStartTime(), "yyyy.MM.dd");
            String endDate = DateUtils.format(bean.getEndTime(), "yyyy.MM.dd");
            String rentDateText = context.getString(R.string.am_rent_date) + startDate + "-" + endDate;
            dateView.setText(rentDateText);

            final List<RoomAuthInfosBean.AuthPwdBean> authPwd = bean.getAuthPwd();
            // With no passwords the row shows the not-set text; otherwise buildPasswordSummary
            // colors each method by its update status.
            if (authPwd == null || authPwd.isEmpty()) {
                openModeView.setText(R.string.am_not_set);
            } else {
                openModeView.setText(buildPasswordSummary(context, authPwd));
            }

            // Each listener reads getAdapterPosition when clicked, so the reported position is
            // current even if rows shifted since binding; with no listener a click is only
            // tracked.
            addTenantView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    if (clickListener == null) return;
                    clickListener.onAddTenantClick(bean, getAdapterPosition());
                }
            });
            editDateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    if (clickListener == null) return;
                    clickListener.onEditDateClick(bean, getAdapterPosition());
                }
            });
            checkoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    if (clickListener == null) return;
                    clickListener.onCheckoutClick(bean, getAdapterPosition());
                }
            });
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    if (clickListener == null) return;
                    clickListener.onRowClick(bean);
                }
            });

            // Runs after the status rules and the listener setup, so it can override them. For any
            // lock type other than LOCK_BLUETOOTH, one password with status 1 disables all three
            // buttons, including checkout on an overdue row, and shows the warning. The early
            // return only skips the rest of the loop, because the listeners are already attached.
            if (authPwd != null && !authPwd.isEmpty()
                    && (lockManager.getLockType() != LockType.LOCK_BLUETOOTH.getType())) {
                for (int i = 0; i < authPwd.size(); i++) {
                    // 非蓝牙锁有密码正在更新时，不可点击按钮
                    if (authPwd.get(i).getPwdStatus() == 1) {
                        setButtonsEnabled(context, false);
                        return;
                    }
                }
            }
        }

        /**
         * Toggles the three buttons together and shows the warning view exactly when they are
         * disabled.
         */
        private void setButtonsEnabled(Context context, boolean enabled) {
            openModeWarningView.setVisibility(enabled ? View.GONE : View.VISIBLE);
            setButtonEnabled(context, addTenantView, enabled);
            setButtonEnabled(context, editDateView, enabled);
            setButtonEnabled(context, checkoutView, enabled);
        }

        /**
         * Expects each button to have a left compound drawable, which is wrapped so its tint can
         * follow the enabled state; the text color changes along with it.
         */
        private void setButtonEnabled(Context context, TextView textView, boolean enabled) {
            textView.setEnabled(enabled);
            textView.setTextColor(ContextCompat.getColor(context, enabled ? R.color.color_5E6775 : R.color.color_805E6775));
            final Drawable drawable = DrawableCompat.wrap(textView.getCompoundDrawables()[0]);
            DrawableCompat.setTint(drawable, ContextCompat.getColor(context, enabled ? R.color.color_2673E4 : R.color.color_D8DEE6));
            textView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Builds one text of the form type-plus-status, separated by "、", for the passwords whose type
     * has a label. It also builds parallel lists holding one color resource id and one status text
     * per included password, and passes all three to CollectionUtils.buildSpannable. For example,
     * a type 4 password with status 1 followed by a type 7 password with status 0 gives the
     * dynamic-password text plus the updating text, a separator, then the door-card text with no
     * suffix. The colors are then color_2673E4 and color_5E6775, and the status list holds the
     * updating text and an empty string.
     */
    public static SpannableStringBuilder buildPasswordSummary(Context context, List<RoomAuthInfosBean.AuthPwdBean> authPwd) {
        StringBuilder pwdSummary = new StringBuilder();
        List<Integer> colors = new ArrayList<>();
        List<String> status = new ArrayList<>();
        int size = authPwd.size();
        status.clear();

        for (int i = 0; i < size; i++) {
            RoomAuthInfosBean.AuthPwdBean authPwdBean = authPwd.get(i);
            String pwdType = getPwdTypeText(authPwdBean.getPwdType());
            String updateStatus = getPwdStatusText(authPwdBean.getPwdStatus());
            // Passwords whose type has no label are left out of the text and of both lists, so the
            // lists stay aligned with what was appended.
            if (!TextUtils.isEmpty(pwdType)) {
                pwdSummary.append(pwdType);
                pwdSummary.append(updateStatus);
                if (i != size - 1) {
                    pwdSummary.append("、");
                } else {
                    pwdSummary.append("");
                }
                colors.add(getPwdStatusColor(authPwdBean.getPwdStatus()));
                status.add(getPwdStatusText(authPwdBean.getPwdStatus()));
            }
        }

        return CollectionUtils.buildSpannable(context, pwdSummary.toString(), colors, status);
    }

    /**
     * Maps a password type code to its label through the application context. Any code outside the
     * listed ones returns an empty string, which buildPasswordSummary uses to skip the entry.
     */
    public static String getPwdTypeText(int pwdType) {
        String pwdTypeStr = "";
        switch (pwdType) {
            case 4:
                pwdTypeStr = AppContextHolder.getContext().getString(R.string.am_dynamic_password);
                break;
            case 7:
                pwdTypeStr = AppContextHolder.getContext().getString(R.string.am_open_door_type_door_card);
                break;
            case 9:
                pwdTypeStr = AppContextHolder.getContext().getString(R.string.am_open_door_type_bluetooth);
                break;
            case 10:
                pwdTypeStr = AppContextHolder.getContext().getString(R.string.am_fingerprint);
                break;
            case 6:
                pwdTypeStr = AppContextHolder.getContext().getString(R.string.am_open_door_type_rent_app_dynamic_pswd);
                break;
            case 1:
                pwdTypeStr = AppContextHolder.getContext().getString(R.string.am_open_door_type_online_temp_pswd);
                break;
            case 2:
                pwdTypeStr = AppContextHolder.getContext().getString(R.string.am_open_door_type_offline_temp_pswd);
                break;
            case 8:
                pwdTypeStr = AppContextHolder.getContext().getString(R.string.am_open_door_type_id_card);
                break;
            case 3:
                pwdTypeStr = AppContextHolder.getContext().getString(R.string.am_face_device_open);
                break;
        }

        return pwdTypeStr;
    }

    /**
     * Only statuses 1 and 3 get a suffix, the updating and failure texts. Every other status
     * returns an empty string, so the type label stands alone.
     */
    public static String getPwdStatusText(int pwdStatus) {
        String statusStr = "";
        switch (pwdStatus) {
            case 1:
                statusStr = AppContextHolder.getContext().getString(R.string.am_pwd_auth_status_sub_updating);
                break;
            case 3:
                statusStr = AppContextHolder.getContext().getString(R.string.am_pwd_auth_status_sub_failure);
                break;
            default:
                break;
        }

        return statusStr;
    }

    /**
     * Returns a color resource id, not a resolved color: status 1 gives color_2673E4, status 3
     * gives color_FF4444 and anything else gives color_5E6775, matching the texts from
     * getPwdStatusText.
     */
    public static int getPwdStatusColor(int pwdStatus) {
        int statusColor = R.color.color_5E6775;
        switch (pwdStatus) {
            case 1:
                statusColor = R.color.color_2673E4;
                break;
            case 3:
                statusColor = R.color.color_FF4444;
                break;
            default:
                break;
        }

        return statusColor;
    }
}
