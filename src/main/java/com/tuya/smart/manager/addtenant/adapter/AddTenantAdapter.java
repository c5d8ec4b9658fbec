package com.tuya.smart.manager.addtenant.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.apartment.apartmentmerchantbase.widget.AutoCleanEditText;
import com.tuya.smart.manager.bean.TenantBean;
import com.tuya.smart.uispecs.component.edittext.CleanEditText;

import java.util.List;

import unnamed.AppContextHolder;

import unnamed.R;

/**
 * A RecyclerView adapter that shows one editable form per TenantBean. Name, mobile and ID-number
 * edits are written straight back into the bean, which makes tenantList the live state of the
 * form. Each edit text keeps its current TextWatcher in a view tag keyed by its own view id. Each
 * bind removes that watcher before calling setText, so a recycled holder never writes its new text
 * into the bean it showed before. Sex, country and delete taps go to the AdapterClickListener when
 * one is set.
 */
public class AddTenantAdapter extends RecyclerView.Adapter<AddTenantAdapter.TenantViewHolder> {
    private LayoutInflater inflater;
    /**
     * Held by reference, so the edits change the caller's beans; a null list yields zero items.
     */
    private List<TenantBean> tenantList;
    /**
     * May be null, in which case taps do nothing. Each bind captures the value current at that
     * moment, so rows bound before setClickListener keep the old one until they are rebound.
     */
    private AdapterClickListener clickListener;


    public AddTenantAdapter(Context context, List<TenantBean> tenantList) {
        inflater = LayoutInflater.from(context);
        this.tenantList = tenantList;
    }

    public void setClickListener(AdapterClickListener listener) {
        this.clickListener = listener;
    }

    @NonNull
    @Override
    public TenantViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.am_tenant_info_item, parent, false);
        return new TenantViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull TenantViewHolder holder, int position) {

        if (tenantList == null) {
            return;
        }

        TenantBean tenantBean = tenantList.get(position);
        // holder.bind fills the title, sex, country and click handlers; the three calls below
        // attach the edit texts to this bean.
        holder.bind(tenantBean, position, clickListener);
        bindTenantName(holder, tenantBean);
        bindTenantMobile(holder, tenantBean);
        bindTenantIdNumber(holder, tenantBean);
        //只有一条数据时隐藏
        holder.container.setVisibility(tenantList.size() == 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return tenantList != null ? tenantList.size() : 0;
    }

    public void bindTenantName(final TenantViewHolder holder, TenantBean tenantBean) {
        // The old watcher must come off before setText, or the new text would be written into the
        // previously bound bean. The new watcher goes on only after setText, so loading the text
        // does not write back into this bean.
        if (holder.nameEdit.getTag(R.id.cet_tenant_name) instanceof TextWatcher) {
            holder.nameEdit.removeTextChangedListener((TextWatcher) holder.nameEdit.getTag(R.id.cet_tenant_name));
        }
        holder.nameEdit.setText(tenantBean.getTenantName());
        holder.nameEdit.setOnRightListener(new CleanEditText.RightDrawableListener() {
            @Override
            public void onRightClick(View view) {
                // The clear control empties the field, and through the watcher the bean's name
                // becomes "".
                holder.nameEdit.setText("");
            }
        });

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored trimmed while the field keeps the raw text, so "  Ann " is saved as
                // "Ann".
                tenantBean.setTenantName(s.toString().trim());
            }
        };
        holder.nameEdit.addTextChangedListener(textWatcher);
        // The tag is keyed by the field's own view id, so the next bind on this holder can find
        // and remove exactly this watcher.
        holder.nameEdit.setTag(R.id.cet_tenant_name, textWatcher);
    }

    public void bindTenantMobile(final TenantViewHolder holder, TenantBean tenantBean) {
        // Uses the same remove, set text, add watcher, tag order as bindTenantName, here for the
        // mobile field.
        if (holder.mobileEdit.getTag(R.id.cet_tenant_mobile) instanceof TextWatcher) {
            holder.mobileEdit.removeTextChangedListener((TextWatcher) holder.mobileEdit.getTag(R.id.cet_tenant_mobile));
        }
        holder.mobileEdit.setText(tenantBean.getTenantMobile());
        holder.mobileEdit.setOnRightListener(new CleanEditText.RightDrawableListener() {
            @Override
            public void onRightClick(View view) {
                holder.mobileEdit.setText("");
            }
        });

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tenantBean.setTenantMobile(s.toString().trim());
            }
        };
        holder.mobileEdit.addTextChangedListener(textWatcher);
        holder.mobileEdit.setTag(R.id.cet_tenant_mobile, textWatcher);
    }

    public void bindTenantIdNumber(final TenantViewHolder holder, final TenantBean tenantBean) {
        // Uses the same remove, set text, add watcher, tag order as bindTenantName, here for the
        // ID-number field.
        if (holder.idNumberEdit.getTag(R.id.cet_tenant_id_nmber) instanceof TextWatcher) {
            holder.idNumberEdit.removeTextChangedListener((TextWatcher) holder.idNumberEdit.getTag(R.id.cet_tenant_id_nmber));
        }
        holder.idNumberEdit.setText(tenantBean.getTenantIdNumber());
        holder.idNumberEdit.setOnRightListener(new CleanEditText.RightDrawableListener() {
            @Override
            public void onRightClick(View view) {
                holder.idNumberEdit.setText("");
            }
        });

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tenantBean.setTenantIdNumber(s.toString().trim());
            }
        };
        holder.idNumberEdit.addTextChangedListener(textWatcher);
        holder.idNumberEdit.setTag(R.id.cet_tenant_id_nmber, textWatcher);
    }


    static class TenantViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private ConstraintLayout container;
        private ImageView deleteButton;
        private AutoCleanEditText nameEdit;
        private LinearLayout sexLayout;
        private TextView sexText;
        private LinearLayout countryLayout;
        private TextView countryText;
        private AutoCleanEditText mobileEdit;
        private AutoCleanEditText idNumberEdit;

        public TenantViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_am_tenant);
            container = itemView.findViewById(R.id.cl_tenant);
            deleteButton = itemView.findViewById(R.id.img_tenant_delete);
            nameEdit = itemView.findViewById(R.id.cet_tenant_name);
            sexLayout = itemView.findViewById(R.id.ll_am_sex);
            sexText = itemView.findViewById(R.id.tv_am_sex);
            countryLayout = itemView.findViewById(R.id.ll_am_country);
            countryText = itemView.findViewById(R.id.tv_am_country);
            mobileEdit = itemView.findViewById(R.id.cet_tenant_mobile);
            idNumberEdit = itemView.findViewById(R.id.cet_tenant_id_nmber);
        }

        public void bind(final TenantBean bean, final int position, final AdapterClickListener clickListener) {

            // A null bean returns early, so the holder keeps the text and click handlers from its
            // previous bind.
            if (bean == null) {
                return;
            }

            // Country and dialing code are joined with " +", e.g. "China" and "86" give "China
            // +86".
            countryText.setText(bean.getTenantCountry() + " +" + bean.getTenantCode());

            // A sex of 1 shows am_man and any other nonzero value shows am_woman. A value of 0
            // leaves sexText untouched, so it may still show the previous bind's value.
            if (bean.getTenantSex() != 0) {
                sexText.setText(bean.getTenantSex() == 1 ? AppContextHolder.getApplication().getString(R.string.am_man) : AppContextHolder.getApplication().getString(R.string.am_woman));
            }

            // The title is the am_tenant string followed by the 1-based position, e.g. position 0
            // gives am_tenant followed by "1".
            titleText.setText(new StringBuffer().append(String.format("%s%s", AppContextHolder.getApplication().getString(R.string.am_tenant), position + 1)));

            sexLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    if (clickListener != null) {
                        // Passes both the bean and the TextView so the listener can update the
                        // model and the display together.
                        clickListener.onSexClick(bean, sexText);
                    }
                }
            });

            countryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    if (clickListener != null) {
                        clickListener.onCountryClick(bean, countryText);
                    }
                }
            });


            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    if (clickListener != null) {
                        // Reads the position at tap time rather than using the captured position,
                        // so it stays correct after items move. RecyclerView returns NO_POSITION
                        // (-1) when the holder has no current position.
                        clickListener.onDeleteClick(getAdapterPosition());
                    }
                }
            });

        }
    }

    public interface AdapterClickListener {
        void onSexClick(TenantBean bean, TextView textView);

        void onCountryClick(TenantBean bean, TextView textView);

        void onDeleteClick(int position);
    }
}
