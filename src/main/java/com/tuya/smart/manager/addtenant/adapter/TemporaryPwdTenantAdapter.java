/*
 * An adapter that shows one row per person for entering a numeric temporary password, tied to the
 * single entry of that person's online password param list. The configured length sets the input
 * length filter, picks the tip text and decides how many digits the random button fills in. Typed
 * or generated text is trimmed, written back into the bean and passed to an optional listener. The
 * field's current TextWatcher is kept as a tag, so a recycled holder swaps its old watcher for a
 * new one.
 */
package com.tuya.smart.manager.addtenant.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.apartment.merchant.api.bean.AmPersonBean;

import java.security.SecureRandom;
import java.util.List;

import unnamed.AppContextHolder;
import unnamed.R;

public class TemporaryPwdTenantAdapter extends RecyclerView.Adapter {
    /**
     * The constructor always overwrites this default with the length it is given.
     */
    private int pwdLength = 6;
    private LayoutInflater inflater;
    /**
     * Kept as passed, so a null list gives a count of 0 and bindItem returns at once.
     */
    private List<AmPersonBean> persons;
    private TemporaryPwdTenantAdapter.AdapterTextChangeListener textChangeListener;
    public TemporaryPwdTenantAdapter(Context context, List<AmPersonBean> persons, int lenth) {
        this.inflater = LayoutInflater.from(context);
        this.persons = persons;
        this.pwdLength=lenth;
    }

    public void setTextChangeListener(TemporaryPwdTenantAdapter.AdapterTextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public TemporaryPwdTenantAdapter.TemporaryPwdViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new TemporaryPwdTenantAdapter.TemporaryPwdViewHolder(inflater.inflate(R.layout.am_temporary_tenant_item_layout, parent, false));
    }

    public void bindItem(final TemporaryPwdViewHolder holder, final int position) {
        if (persons == null) {
            return;
        }
        final AmPersonBean bean = persons.get(position);
        // A row whose param list does not have exactly one entry drops its old watcher and text
        // and is otherwise left unbound, which keeps get(0) below safe.
        if (bean.getOnlinePwdParamBean() == null || bean.getOnlinePwdParamBean().getParamList() == null || bean.getOnlinePwdParamBean().getParamList().size() != 1) {
            if (holder.pwdEdit.getTag(R.id.cet_room_card) instanceof TextWatcher) {
                holder.pwdEdit.removeTextChangedListener((TextWatcher) holder.pwdEdit.getTag(R.id.cet_room_card));
                holder.pwdEdit.setTag(R.id.cet_room_card, null);
            }
            holder.pwdEdit.setText("");
            return;
        }
        //只有一位租客时隐藏姓名
        holder.nameView.setVisibility(persons.size() == 1 ? View.GONE : View.VISIBLE);
        //Gone分割线
        if (persons.size() == 1 || position == (persons.size() - 1)) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        // bind runs first, so the length filter is in place when bindPwdField loads the stored
        // value, and a longer stored value is cut to pwdLength on screen while the bean keeps the
        // full value until the next edit.
        holder.bind(bean,position,pwdLength);
        bindPwdField(holder,bean);
    }


    @Override
    public int getItemCount() {
        if (persons != null) {
            return persons.size();
        }
        return 0;
    }

    public void bindPwdField(final TemporaryPwdTenantAdapter.TemporaryPwdViewHolder holder, final AmPersonBean bean) {
        //移除复用时留下的旧监听
        if (holder.pwdEdit.getTag(R.id.cet_room_card) instanceof TextWatcher) {
            holder.pwdEdit.removeTextChangedListener((TextWatcher) holder.pwdEdit.getTag(R.id.cet_room_card));
        }
        // The old watcher is removed and the new one not yet attached, so loading the stored value
        // here does not write back or notify the listener.
        holder.pwdEdit.setText(bean.getOnlinePwdParamBean().getParamList().get(0).getParamValue());

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits and generated passwords both pass through here, so the bean always gets
                // the trimmed field text.
                bean.getOnlinePwdParamBean().getParamList().get(0).setParamValue(s.toString().trim());
                if(textChangeListener!=null){
                    textChangeListener.onTextEdited(s);
                }
            }
        };
        holder.pwdEdit.addTextChangedListener(textWatcher);
        // The tag under the card field's id is what the next bind, or the short-list branch in
        // bindItem, uses to detach this watcher.
        holder.pwdEdit.setTag(R.id.cet_room_card, textWatcher);
    }

    static class TemporaryPwdViewHolder extends RecyclerView.ViewHolder {
        /**
         * One static generator is shared by all holders, not created per click.
         */
        private static final SecureRandom RANDOM = new SecureRandom();

        private TextView nameView;
        private TextView tipView;
        private TextView randomView;
        private EditText pwdEdit;
        private View dividerView;

        public TemporaryPwdViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            tipView = itemView.findViewById(R.id.tv_tip);
            randomView = itemView.findViewById(R.id.tv_random);
            pwdEdit = itemView.findViewById(R.id.edt_password);
            dividerView = itemView.findViewById(R.id.divider);
        }


        public void bind(AmPersonBean bean, int position, final int pwdLength) {
            nameView.setText(new StringBuffer().
                    append(String.format("%s%s：%s",
                            AppContextHolder.getContext().getString(R.string.am_tenant),
                            position + 1, bean.getName())));
            // The filters are replaced on each bind, so a recycled row takes the current length
            // limit.
            pwdEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(pwdLength) {
            }});

            // Only a length of 7 picks the seven-digit tip; every other length shows the six-digit
            // tip.
            if (pwdLength == 7) {
                tipView.setText(AppContextHolder.getContext().getString(R.string.am_input_seven_number_password));
            } else {
                tipView.setText(AppContextHolder.getContext().getString(R.string.am_input_six_number_password));
            }
            randomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    //生成不以0开头的随机密码
                    if (pwdLength == 6) {
                        // 100000 plus a value from 0 to 899999 gives 100000 to 999999, always six
                        // digits; the seven-digit branch works the same way with 1000000 to
                        // 9999999.
                        int randomNumber = 100000 + RANDOM.nextInt(900000);
                        pwdEdit.setText(randomNumber+"");
                    } else if (pwdLength == 7) {
                        int randomNumber = 1000000 + RANDOM.nextInt(9000000);
                        pwdEdit.setText(randomNumber+"");
                    }
                    // Moves the cursor to the end of the text; for a length other than 6 or 7 the
                    // text is left unchanged and the cursor goes to its end.
                    pwdEdit.setSelection(pwdEdit.getText().toString().length());
                }
            });
        }

    }

    /**
     * Gets the field's Editable after each change, with no row position, so the receiver cannot
     * tell which person changed.
     */
    public interface AdapterTextChangeListener {
        public void onTextEdited(Editable s);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((TemporaryPwdViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
}
