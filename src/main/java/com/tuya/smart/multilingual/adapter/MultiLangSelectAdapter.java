/*
 * RecyclerView adapter that shows a fixed header row followed by one row per language, with a
 * check mark on the language saved in preferences. Adapter position 0 is the header, and position
 * n maps to languages index n-1, which each language row stores as its view tag. Tapping a row
 * writes the choice to preferences, re-reads it through loadSavedLanguage so the check mark moves,
 * and then notifies the OnItemClickListener. The header controls only forward their events to that
 * listener.
 */
package com.tuya.smart.multilingual.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.multilingual.bean.LanguageBean;
import com.tuya.smart.uispecs.component.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;

public class MultiLangSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * Owned list that setLanguages clears and refills; getLanguages hands out this same instance,
     * so outside changes show up on the next bind.
     */
    public ArrayList<LanguageBean> languages;
    /**
     * Compared with each row by code and region only; null means no row is checked.
     */
    public LanguageBean selectedLanguage;
    public OnItemClickListener itemClickListener;

    public MultiLangSelectAdapter(Context context) {
        this.context = context;
        languages = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // One extra item for the header row, so an empty list still shows the header.
        return languages.size()+1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 always gets a HeadViewHolder, so a LangViewHolder here has a position of at
        // least 1 and position-1 is a valid index; getItemCount already implies the size check.
        if (holder instanceof LangViewHolder &&languages.size()+1>position){
            LanguageBean bean = languages.get(position-1);
            if (bean != null) {
                ((LangViewHolder) holder).itemLayout.setTag(position-1);
                ((LangViewHolder) holder).nameText.setText(bean.getLanguageType());
                // Type text is ignored here, so a stored entry matches any list entry with the
                // same code and region even if its display name differs.
                if (selectedLanguage != null && selectedLanguage.getLanguageCode().equals(bean.getLanguageCode())
                        && selectedLanguage.getLanguageRegion().equals(bean.getLanguageRegion())) {
                    ((LangViewHolder) holder).checkIcon.setVisibility(View.VISIBLE);
                } else {
                    ((LangViewHolder) holder).checkIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 is the header and 1 is a language row; onCreateViewHolder relies on these
        // values.
        if (position == 0){
            return 0;
        }
            return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType==0){
            View view = LayoutInflater.from(context).inflate(R.layout.multilingual_item_head, parent, false);
            return new HeadViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.multilingual_item_lang, parent, false);
        return new LangViewHolder(view);
    }

    /**
     * A null list leaves only the header; the selection is read again from preferences on every
     * call.
     */
    public void setLanguages(List<LanguageBean> languages) {
        this.languages.clear();
        if (languages!=null) {
            this.languages.addAll(languages);
        }
        selectedLanguage = loadSavedLanguage();
        notifyDataSetChanged();
    }

    /**
     * Stored as "type&&code&&region", so "English&&en&&US" splits into three parts. With no stored
     * value this returns the system-language entry with code and region "auto". A value with fewer
     * than three parts yields null, and then no row is checked.
     */
    public final LanguageBean loadSavedLanguage() {
        String languageText = PreferencesUtil.getString("saved_language_locale");
        if (!TextUtils.isEmpty(languageText)) {
            String[] languageArr = languageText.split("&&");
            if (languageArr.length > 2) {
                LanguageBean bean = new LanguageBean();
                bean.setLanguageType(languageArr[0]);
                bean.setLanguageCode(languageArr[1]);
                bean.setLanguageRegion(languageArr[2]);
                return bean;
            }
        } else {
            return new LanguageBean(context.getString(R.string.ty_debug_language_use_system_lang), "auto", "auto");
        }
        return null;
    }

    public final void reloadSelected() {
        selectedLanguage = loadSavedLanguage();
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, which the row click handler also reads.
     */
    public final ArrayList<LanguageBean> getLanguages(){
        return this.languages;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder {
        public TextView tipsText;
        public SwitchButton debugSwitch;
        public RelativeLayout wordsGetLayout;
        public RelativeLayout wordsLookLayout;
        public HeadViewHolder( View itemView) {
            super(itemView);
            tipsText = itemView.findViewById(R.id.tv_debug_lang_tips);
            String clickStr = context.getString(R.string.ty_debug_language_to_release);
            String wholeStr = context.getString(R.string.ty_debug_language_tips) + clickStr;
            SpannableString spannableString = new SpannableString(wholeStr);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (itemClickListener != null){
                        itemClickListener.onTipsClick();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(context, R.color.ty_theme_color_m4));
                    ds.setUnderlineText(false);
                }
            };
            // Only the trailing clickStr part is clickable; for example, a 20-character tips
            // string plus a 6-character link gives a span from 20 to 26.
            spannableString.setSpan(clickableSpan, wholeStr.length()-clickStr.length(), wholeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A transparent highlight hides the press background that LinkMovementMethod would
            // draw over the link.
            tipsText.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
            tipsText.setText(spannableString);
            // Without a link movement method, the ClickableSpan never receives clicks.
            tipsText.setMovementMethod(LinkMovementMethod.getInstance());

            debugSwitch = itemView.findViewById(R.id.sb_boolean);
            // The switch starts from the stored debug_key_is_open flag; the handler below only
            // reports changes and never writes that flag.
            boolean debugOpen = PreferencesUtil.getBoolean("debug_key_is_open");
            debugSwitch.setCheckedImmediatelyNoEvent(debugOpen);
            debugSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The tracker call comes first, so the change is recorded even when no
                    // listener is set.
                    ViewTrackerAgent.onCheckedChanged(buttonView, isChecked);
                    if (itemClickListener!=null){
                        itemClickListener.onDebugChanged(isChecked);
                    }
                }
            });

            wordsGetLayout = itemView.findViewById(R.id.rl_words_get);
            wordsLookLayout = itemView.findViewById(R.id.rl_words_look);
            wordsGetLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    if (itemClickListener!=null){
                        itemClickListener.onWordsGet();
                    }
                }
            });

            wordsLookLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    if (itemClickListener!=null){
                        itemClickListener.onWordsLook();
                    }
                }
            });
        }
    }

    public class LangViewHolder extends RecyclerView.ViewHolder{
        public RelativeLayout itemLayout;
        public TextView nameText;
        public ImageView checkIcon;

        public LangViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.rl_item_language);
            nameText = itemView.findViewById(R.id.tv_lang_name);
            checkIcon = itemView.findViewById(R.id.iv_lang_check);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    // Reads the list index that onBindViewHolder stored as the tag.
                    int position = (int) v.getTag();
                    ArrayList<LanguageBean> languages = getLanguages();
                    // Guards against a tag left over from before the list shrank.
                    if (languages.size()>position){
                        LanguageBean bean = languages.get(position);
                        // The system-language entry, with code and region both "auto", sets
                        // saved_language_is_auto; any other choice clears it.
                        if ("auto".equals(bean.getLanguageCode()) && "auto".equals(bean.getLanguageRegion())) {
                            PreferencesUtil.set("saved_language_is_auto", true);
                        } else {
                            PreferencesUtil.set("saved_language_is_auto", false);
                        }
                        // Written in the type&&code&&region form that loadSavedLanguage splits
                        // apart again.
                        PreferencesUtil.set("saved_language_locale", bean.getLanguageType() + "&&" + bean.getLanguageCode() + "&&" + bean.getLanguageRegion());
                        // Re-reading the preference rather than assigning bean keeps
                        // selectedLanguage equal to what a later loadSavedLanguage returns, and
                        // the full notify moves the check mark.
                        reloadSelected();
                        if (itemClickListener!=null){
                            itemClickListener.onLanguageSelected();
                        }
                    }
                }
            });
        }
    }

    /**
     * Every call site checks for null, so setting a listener is optional.
     */
    public interface OnItemClickListener{
        void onTipsClick();
        void onDebugChanged(boolean isChecked);
        void onWordsGet();
        void onWordsLook();
        void onLanguageSelected();
    }
}
