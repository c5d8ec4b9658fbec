/*
 * A RecyclerView adapter that shows one header row followed by one card per AuthChoiceBean, so
 * adapter position p maps to items index p - 1. Tapping a card changes that bean's state in place,
 * redraws every row and reports the new state to the listener. The "dataAuthorization" and
 * "marketingPush" cards are linked: turning data authorization off disables marketing push. The
 * learn-more icon only forwards the bean's URL to the listener.
 */
package com.tuya.smart.privacy.setting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.privacy.setting.bean.AuthChoiceBean;
import com.tuya.smart.privacy.setting.bean.AuthState;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContextHolder;
import unnamed.RadioDrawables;
import unnamed.R;
import unnamed.ShadowHelper;

public class AuthorizationPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * This list is owned by the adapter. setItems replaces its contents, and getItems returns the
     * live list itself, not a copy.
     */
    public final List<AuthChoiceBean> items = new ArrayList<>();
    public OnAuthorizationCardChangedListener listener;
    /**
     * The two view-type values only need to differ from each other.
     */
    private static final int TYPE_HEADER = 10;
    private static final int TYPE_CELL = 11;

    public AuthorizationPickerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // one extra row for the header
        return items.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // The header row has nothing to bind, so only cell rows are filled in.
        if (viewType == TYPE_CELL) {
            ChoiceViewHolder choiceViewHolder = (ChoiceViewHolder) holder;
            // Subtract one to skip the header at position 0.
            AuthChoiceBean authChoiceBean = items.get(position - 1);
            choiceViewHolder.titleView.setText(authChoiceBean.getAuthTitle());
            choiceViewHolder.descView.setText(authChoiceBean.getAuthDesc());
            // Only CHECKED shows the checked drawable; UNCHECKED and DISABLED both show the
            // unchecked one.
            choiceViewHolder.radioView.setImageDrawable(authChoiceBean.getAuthState() == AuthState.CHECKED ? RadioDrawables.getCheckedDrawable(context) : RadioDrawables.getUncheckedDrawable(context));
            // A DISABLED card is drawn at 30% opacity and neither it nor its learn-more icon
            // responds to taps. The else branch restores both, because holders are reused and may
            // still hold a dimmed card.
            if (authChoiceBean.getAuthState() == AuthState.DISABLED) {
                choiceViewHolder.cardView.setAlpha(0.3f);
                choiceViewHolder.cardView.setClickable(false);
                choiceViewHolder.learnMoreView.setClickable(false);
            } else {
                choiceViewHolder.cardView.setAlpha(1f);
                choiceViewHolder.cardView.setClickable(true);
                choiceViewHolder.learnMoreView.setClickable(true);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_CELL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(View.inflate(context, R.layout.personal_privacy_recycle_item_header, null));
        } else {
            return new ChoiceViewHolder(View.inflate(context, R.layout.personal_privacy_recycle_item_choice_card, null));
        }
    }

    public void setListener(OnAuthorizationCardChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Only the bean references are copied, so later state changes made by clicks are visible
     * through the caller's beans too.
     */
    public void setItems(List<AuthChoiceBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public List<AuthChoiceBean> getItems() {
        return items;
    }

    /**
     * CHECKED becomes UNCHECKED; any other state, including DISABLED, becomes CHECKED.
     */
    public final void toggleChecked(AuthChoiceBean authChoiceBean) {
        if (authChoiceBean.getAuthState() == AuthState.CHECKED) {
            authChoiceBean.setAuthState(AuthState.UNCHECKED);
        } else {
            authChoiceBean.setAuthState(AuthState.CHECKED);
        }

    }

    /**
     * Linear search that returns the first bean whose type equals the argument, or null if none
     * matches. The argument must not be null.
     */
    public final AuthChoiceBean findByType(String type) {
        for (int i = 0; i < items.size(); i++) {
            AuthChoiceBean authChoiceBean = items.get(i);
            if (type.equals(authChoiceBean.getType())) {
                return authChoiceBean;
            }
        }
        return null;
    }

    /**
     * Flips the given state, unless a data-authorization card exists and is UNCHECKED, in which
     * case the result is DISABLED. For example, with data authorization CHECKED, a CHECKED
     * marketing card becomes UNCHECKED; with data authorization UNCHECKED, it becomes DISABLED.
     */
    public final AuthState resolveState(AuthChoiceBean authChoiceBean) {
        AuthState authState = authChoiceBean.getAuthState() == AuthState.CHECKED ? AuthState.UNCHECKED : AuthState.CHECKED;
        AuthChoiceBean authChoiceDataAuth = findByType("dataAuthorization");
        if (authChoiceDataAuth == null) {
            return authState;
        }
        if (authChoiceDataAuth.getAuthState() == AuthState.UNCHECKED) {
            return AuthState.DISABLED;
        }
        return authState;
    }


    /**
     * Called after the data-authorization card is toggled. Turning it off disables marketing push,
     * and turning it on resets marketing push to UNCHECKED, never to CHECKED. It does nothing if
     * there is no marketing card.
     */
    public final void syncMarketingPush(AuthChoiceBean authChoiceBean) {
        AuthChoiceBean authChoiceBeanMarketing = findByType("marketingPush");
        if (authChoiceBeanMarketing == null) {
            return;
        }
        if (authChoiceBean.getAuthState() == AuthState.UNCHECKED) {
            authChoiceBeanMarketing.setAuthState(AuthState.DISABLED);
        } else {
            authChoiceBeanMarketing.setAuthState(AuthState.UNCHECKED);
        }
    }

    /**
     * The listener is told only the clicked card's new state, not which card changed.
     */
    public interface OnAuthorizationCardChangedListener {
        void onAuthStateChanged(AuthState authState);

        void onUrlClicked(String url);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * A non-static inner class, so its click handlers can reach the adapter's items, listener and
     * context.
     */
    public class ChoiceViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView descView;
        public final ImageView learnMoreView;
        public final ImageView radioView;
        public final RelativeLayout cardView;

        public ChoiceViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.auth_item_title);
            descView = itemView.findViewById(R.id.auth_item_desc);
            learnMoreView = itemView.findViewById(R.id.auth_item_learn_more);
            radioView = itemView.findViewById(R.id.auth_item_radio);
            cardView = itemView.findViewById(R.id.auth_item_card);
            // The card's fill colour is resolved from the application context, while the shadow
            // colour and dimensions come from the adapter's context.
            int color = ContextCompat.getColor(AppContextHolder.getAppContext(), R.color.ty_theme_color_b3);
            ShadowHelper.setShadow(cardView, color, context.getResources().getDimensionPixelOffset(R.dimen.ty_theme_dimen_c3_2),
                    ContextCompat.getColor(context, R.color.personal_privacy_card_shadow_color), context.getResources().getDimensionPixelOffset(R.dimen.dp_4),
                    context.getResources().getDimensionPixelOffset(R.dimen.dp_0), context.getResources().getDimensionPixelOffset(R.dimen.dp_4));
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    if (items == null || items.isEmpty()) {
                        return;
                    }
                    // NO_POSITION means the holder is not currently tied to a row, for example
                    // while it is being removed. Using it would compute index -2.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    AuthChoiceBean authChoiceBean = items.get(getAdapterPosition() - 1);
                    if (authChoiceBean == null) {
                        return;
                    }
                    // The marketing card follows resolveState's rules. Every other card simply
                    // toggles, and the data-authorization card then also updates the marketing
                    // card.
                    if ("marketingPush".equals(authChoiceBean.getType())) {
                        authChoiceBean.setAuthState(resolveState(authChoiceBean));
                    } else {
                        toggleChecked(authChoiceBean);
                        if ("dataAuthorization".equals(authChoiceBean.getType())) {
                            syncMarketingPush(authChoiceBean);
                        }
                    }
                    // The whole list is refreshed because syncMarketingPush may have changed a row
                    // other than the one tapped.
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onAuthStateChanged(authChoiceBean.getAuthState());
                    }
                }
            });

            learnMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The header offset applies here too, as in the card click handler.
                    AuthChoiceBean authChoiceBean = items.get(getAdapterPosition() - 1);
                    if (listener != null && authChoiceBean != null) {
                        listener.onUrlClicked(authChoiceBean.getUrl());
                    }
                }
            });
        }


    }


}
