/*
 * A RecyclerView adapter that shows one row per person, with two editable fields tied to entries 0
 * and 1 of that person's id-card param list. Edits are trimmed, written back into the bean and
 * passed to an optional listener. Each field keeps its current TextWatcher as a view tag keyed by
 * the field's own id, so rebinding a recycled holder can detach the old watcher before it attaches
 * a new one. onCreateViewHolder and onBindViewHolder only delegate to inflateViewHolder and
 * bindItem.
 */
package com.tuya.smart.manager.addtenant.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.apartment.merchant.api.bean.AmPersonBean;
import com.tuya.smart.uispecs.component.edittext.CleanEditText;

import java.util.List;

import unnamed.AppContextHolder;
import unnamed.R;

public class IdCardTenantAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    /**
     * Kept exactly as passed to the constructor, so the caller's later changes to this list show
     * up on the next bind; a null list gives a count of 0.
     */
    private List<AmPersonBean> persons;
    /**
     * Optional; it stays null until setTextChangeListener is called, and both watchers check for
     * null before calling it.
     */
    private AdapterTextChangeListener textChangeListener;
    private Context context;

    public IdCardTenantAdapter(Context context, List<AmPersonBean> persons) {
        this.inflater = LayoutInflater.from(context);
        this.context=context;
        this.persons = persons;
    }

    public void setTextChangeListener(AdapterTextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public IdCardTenantAdapter.IdCardViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new IdCardTenantAdapter.IdCardViewHolder(inflater.inflate(R.layout.am_door_card_tenant_item_layout, parent, false));
    }

    /**
     * A row whose param list is missing or does not have exactly two entries drops the watchers
     * and text of a previous bind and is otherwise left unbound. The size check is what makes the
     * get(0) and get(1) calls below safe.
     */
    public void bindItem(final IdCardViewHolder holder, final int position) {
        if (persons == null) {
            return;
        }
        final AmPersonBean bean = persons.get(position);
        if (bean.getIdCardPwdParamBean() == null || bean.getIdCardPwdParamBean().getParamList() == null || bean.getIdCardPwdParamBean().getParamList().size() != 2) {
            if (holder.idCardView.getTag(R.id.cet_id_card) instanceof TextWatcher) {
                holder.idCardView.removeTextChangedListener((TextWatcher) holder.idCardView.getTag(R.id.cet_id_card));
                holder.idCardView.setTag(R.id.cet_id_card, null);
            }
            if (holder.cardNumberView.getTag(R.id.cet_card_number) instanceof TextWatcher) {
                holder.cardNumberView.removeTextChangedListener((TextWatcher) holder.cardNumberView.getTag(R.id.cet_card_number));
                holder.cardNumberView.setTag(R.id.cet_card_number, null);
            }
            holder.idCardView.setText("");
            holder.cardNumberView.setText("");
            return;
        }
        //只有一位租客时隐藏姓名
        holder.nameView.setVisibility(persons.size() == 1 ? View.GONE : View.VISIBLE);
        bindIdCardField(holder, bean);
        bindCardNumberField(holder, bean);
        // This runs after the two field binds, so when the bean carries an id card, its text
        // replaces the param value just loaded into idCardView, with the new watcher already
        // attached.
        holder.bind(bean, position);
        //首次触摸后才允许获取焦点
        holder.idCardView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                holder.idCardView.setFocusableInTouchMode(true);
                holder.idCardView.setOnTouchListener(null);
                return false;
            }
        });
    }


    @Override
    public int getItemCount() {
        if (persons != null) {
            return persons.size();
        }
        return 0;
    }

    public void bindIdCardField(final IdCardViewHolder holder, final AmPersonBean bean) {
        //移除复用时留下的旧监听
        if (holder.idCardView.getTag(R.id.cet_id_card) instanceof TextWatcher) {
            holder.idCardView.removeTextChangedListener((TextWatcher) holder.idCardView.getTag(R.id.cet_id_card));
        }
        // The old watcher is already removed and the new one is not yet added, so loading the
        // stored value here neither writes back to the bean nor notifies the listener.
        holder.idCardView.setText(bean.getIdCardPwdParamBean().getParamList().get(0).getParamValue());
        // Clearing through the right-hand icon goes through the watcher attached below, so param 0
        // becomes an empty string.
        holder.idCardView.setOnRightListener(new CleanEditText.RightDrawableListener() {
            @Override
            public void onRightClick(View view) {
                holder.idCardView.setText("");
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
                // The bean keeps the trimmed text, so typing " 123 " stores "123" while the field
                // still shows the spaces.
                bean.getIdCardPwdParamBean().getParamList().get(0).setParamValue(s.toString().trim());
                if (textChangeListener != null) {
                    textChangeListener.onTextEdited(s);
                }
            }
        };
        holder.idCardView.addTextChangedListener(textWatcher);
        // The tag is what the next bind, or the short-row branch in bindItem, reads to find and
        // remove this exact watcher.
        holder.idCardView.setTag(R.id.cet_id_card, textWatcher);
    }

    public void bindCardNumberField(final IdCardTenantAdapter.IdCardViewHolder holder, final AmPersonBean bean) {
        //移除复用时留下的旧监听
        if (holder.cardNumberView.getTag(R.id.cet_card_number) instanceof TextWatcher) {
            holder.cardNumberView.removeTextChangedListener((TextWatcher) holder.cardNumberView.getTag(R.id.cet_card_number));
        }
        // Same scheme as bindIdCardField, but on param entry 1 and the card number field's own tag
        // key.
        holder.cardNumberView.setText(bean.getIdCardPwdParamBean().getParamList().get(1).getParamValue());
        holder.cardNumberView.setOnRightListener(new CleanEditText.RightDrawableListener() {
            @Override
            public void onRightClick(View view) {
                holder.cardNumberView.setText("");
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
                bean.getIdCardPwdParamBean().getParamList().get(1).setParamValue(s.toString().trim());
                if (textChangeListener != null) {
                    textChangeListener.onTextEdited(s);
                }
            }
        };
        holder.cardNumberView.addTextChangedListener(textWatcher);
        holder.cardNumberView.setTag(R.id.cet_card_number, textWatcher);
    }

    /**
     * Holds the views of one row; the adapter reads its fields directly because they are private
     * members of a nested class.
     */
    static class IdCardViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private CleanEditText cardNumberView;
        private CleanEditText idCardView;
        private LinearLayout idCardLayout;
        private LinearLayout roomCardLayout;

        public IdCardViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            cardNumberView = itemView.findViewById(R.id.cet_card_number);
            idCardView = itemView.findViewById(R.id.cet_id_card);
            idCardLayout = itemView.findViewById(R.id.ll_id_card);
            roomCardLayout = itemView.findViewById(R.id.ll_room_card);
        }


        public void bind(AmPersonBean bean, int position) {
            // Builds the label from the tenant string, the 1-based position and the name, so
            // position 0 gives the tenant string followed by 1, a full-width colon and the name.
            nameView.setText(new StringBuffer().append(String.format("%s%s：%s",
                    AppContextHolder.getContext().getString(R.string.am_tenant), position + 1, bean.getName())));
            // The id card section is always shown and the room card section always hidden for this
            // adapter.
            idCardLayout.setVisibility(View.VISIBLE);
            roomCardLayout.setVisibility(View.GONE);

            // A bean with an id card gets that value shown read-only; otherwise the field is
            // re-enabled, so a recycled holder does not keep a disabled state from an earlier row.
            if (!TextUtils.isEmpty(bean.getIdCard())) {
                idCardView.setText(bean.getIdCard());
                idCardView.setEnabled(false);
            } else {
                idCardView.setEnabled(true);
            }
        }
    }

    /**
     * Both fields report through the same callback with only the Editable, so the receiver cannot
     * tell which field or row changed.
     */
    public interface AdapterTextChangeListener {
        public void onTextEdited(Editable s);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((IdCardViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
}
