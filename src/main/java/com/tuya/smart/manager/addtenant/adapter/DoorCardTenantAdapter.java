package com.tuya.smart.manager.addtenant.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.apartment.merchant.api.bean.AmPersonBean;
import com.tuya.smart.uispecs.component.edittext.CleanEditText;

import java.util.List;

import unnamed.AppContextHolder;
import unnamed.R;

/**
 * A RecyclerView adapter that lets each person edit two door-card values held in the param list of
 * their DoorCardPwdParamBean. Index 0 is edited through roomCardEdit and index 1 through
 * cardNumberEdit. Only rows whose param list has exactly two entries are bound. Each watcher
 * writes trimmed text into its param value and then calls AdapterTextChangeListener. As in
 * AddTenantAdapter, each field's watcher is kept in a tag keyed by the field's id and removed
 * before new text is set, so a recycled row never writes into another person's params.
 */
public class DoorCardTenantAdapter extends RecyclerView.Adapter<DoorCardTenantAdapter.DoorCardViewHolder> {
    private LayoutInflater inflater;
    private List<AmPersonBean> personList;
    private Context context;
    /**
     * Optional; when null, edits still update the beans but nobody is notified.
     */
    private AdapterTextChangeListener textChangeListener;

    public DoorCardTenantAdapter(Context context, List<AmPersonBean> personList) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.personList = personList;
    }

    public void setTextChangeListener(AdapterTextChangeListener listener) {
        this.textChangeListener = listener;
    }

    @NonNull
    @Override
    public DoorCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.am_door_card_tenant_item_layout, parent, false);
        return new DoorCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DoorCardViewHolder holder, int position) {
        if (personList == null) {
            return;
        }
        AmPersonBean bean = personList.get(position);
        // Rows are bound only when the param list has exactly two entries. Other rows drop the
        // watchers and text of a previous bind and are otherwise left unbound.
        if (bean.getDoorCardPwdParamBean() != null
                && bean.getDoorCardPwdParamBean().getParamList() != null
                && bean.getDoorCardPwdParamBean().getParamList().size() == 2) {
            // The title is hidden when the list holds a single person.
            holder.titleText.setVisibility(personList.size() == 1 ? View.GONE : View.VISIBLE);
            holder.bind(bean, position);
            bindRoomCard(holder, bean);
            bindCardNumber(holder, bean);
            // On the first touch the room-card field becomes focusable in touch mode and the
            // listener removes itself. Returning false lets that touch go on to the field as
            // usual. The listener is attached again on every bind of a valid row.
            holder.roomCardEdit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    holder.roomCardEdit.setFocusableInTouchMode(true);
                    holder.roomCardEdit.setOnTouchListener(null);
                    return false;
                }
            });
        } else {
            if (holder.roomCardEdit.getTag(R.id.cet_room_card) instanceof TextWatcher) {
                holder.roomCardEdit.removeTextChangedListener((TextWatcher) holder.roomCardEdit.getTag(R.id.cet_room_card));
                // The tag is cleared as well, so a later bind does not try to remove a watcher
                // that is already gone.
                holder.roomCardEdit.setTag(R.id.cet_room_card, null);
            }
            if (holder.cardNumberEdit.getTag(R.id.cet_card_number) instanceof TextWatcher) {
                holder.cardNumberEdit.removeTextChangedListener((TextWatcher) holder.cardNumberEdit.getTag(R.id.cet_card_number));
                holder.cardNumberEdit.setTag(R.id.cet_card_number, null);
            }
            // The text is cleared only after the watchers are removed, so the clearing cannot
            // overwrite the previous person's stored values.
            holder.roomCardEdit.setText("");
            holder.cardNumberEdit.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return personList != null ? personList.size() : 0;
    }

    /**
     * Requires a non-null param list with at least one entry; it is only called from the branch
     * that checked for exactly two.
     */
    public void bindRoomCard(final DoorCardTenantAdapter.DoorCardViewHolder holder, final AmPersonBean bean) {
        if (holder.roomCardEdit.getTag(R.id.cet_room_card) instanceof TextWatcher) {
            holder.roomCardEdit.removeTextChangedListener((TextWatcher) holder.roomCardEdit.getTag(R.id.cet_room_card));
        }
        holder.roomCardEdit.setText(bean.getDoorCardPwdParamBean().getParamList().get(0).getParamValue());
        holder.roomCardEdit.setOnRightListener(new CleanEditText.RightDrawableListener() {
            @Override
            public void onRightClick(View view) {
                holder.roomCardEdit.setText("");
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
                // Index 0 holds the room-card value. The listener gets only the Editable, with no
                // row or field, so it cannot tell which value changed.
                bean.getDoorCardPwdParamBean().getParamList().get(0).setParamValue(s.toString().trim());
                if (textChangeListener != null) {
                    textChangeListener.onEditableChanged(s);
                }
            }
        };
        holder.roomCardEdit.addTextChangedListener(textWatcher);
        holder.roomCardEdit.setTag(R.id.cet_room_card, textWatcher);
    }

    /**
     * Uses the same pattern as bindRoomCard, but reads and writes param index 1 through
     * cardNumberEdit.
     */
    public void bindCardNumber(final DoorCardTenantAdapter.DoorCardViewHolder holder, final AmPersonBean bean) {
        if (holder.cardNumberEdit.getTag(R.id.cet_card_number) instanceof TextWatcher) {
            holder.cardNumberEdit.removeTextChangedListener((TextWatcher) holder.cardNumberEdit.getTag(R.id.cet_card_number));
        }
        holder.cardNumberEdit.setText(bean.getDoorCardPwdParamBean().getParamList().get(1).getParamValue());
        holder.cardNumberEdit.setOnRightListener(new CleanEditText.RightDrawableListener() {
            @Override
            public void onRightClick(View view) {
                holder.cardNumberEdit.setText("");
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
                bean.getDoorCardPwdParamBean().getParamList().get(1).setParamValue(s.toString().trim());
                if (textChangeListener != null) {
                    textChangeListener.onEditableChanged(s);
                }
            }
        };
        holder.cardNumberEdit.addTextChangedListener(textWatcher);
        holder.cardNumberEdit.setTag(R.id.cet_card_number, textWatcher);
    }


    static class DoorCardViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private CleanEditText roomCardEdit;
        private CleanEditText cardNumberEdit;
        private CleanEditText idCardEdit;
        private LinearLayout idCardLayout;
        private LinearLayout roomCardLayout;


        public DoorCardViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_name);
            roomCardEdit = itemView.findViewById(R.id.cet_room_card);
            cardNumberEdit = itemView.findViewById(R.id.cet_card_number);
            idCardEdit = itemView.findViewById(R.id.cet_id_card);
            idCardLayout = itemView.findViewById(R.id.ll_id_card);
            roomCardLayout = itemView.findViewById(R.id.ll_room_card);
        }

        public void bind(final AmPersonBean bean, final int position) {
            // Produces am_tenant, the 1-based position, a full-width colon, then the person's
            // name; e.g. position 1 with name "A" gives am_tenant followed by "2：A".
            titleText.setText(new StringBuffer().append(String.format("%s%s：%s", AppContextHolder.getApplication().getString(R.string.am_tenant),
                    position + 1, bean.getName())));
            // Each row shows only the room-card section; the ID-card section stays hidden.
            idCardLayout.setVisibility(View.GONE);
            roomCardLayout.setVisibility(View.VISIBLE);

        }
    }

    public interface AdapterTextChangeListener {
        /**
         * Called after every change to either field of any bound row, including changes from the
         * clear control.
         */
        void onEditableChanged(Editable s);
    }
}
