/*
 * Builds the title view of a dialog. The constructor keeps the context weakly, inflates the title
 * layout and styles the title from the bold flag: 16dp, title color and fake bold when set,
 * otherwise 14dp, secondary title color and no fake bold. The check box in the layout is set
 * checked and disabled, so the user cannot toggle it. onDestroy clears the context reference.
 */
package com.tuya.apartment.apartmentmerchantbase.amdialogutils.bean;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.uispecs.component.CheckBoxWithAnim;

import java.lang.ref.WeakReference;

import unnamed.DialogTitleManager;
import unnamed.R;

public class AmTitleManager extends DialogTitleManager {

    private View mContentView;
    private TextView mTvTitle;
    private CheckBoxWithAnim checkBoxWithAnim;
    private WeakReference<Context> activityWeakReference;
    private String title;
    private boolean bold;

    public AmTitleManager(Context mContext,  String title, boolean bold) {
        super(mContext, R.layout.am_uipsecs_layout_family_dialog_title);
        this.title = title;
        this.bold = bold;
        // Must be set before initView, which reads the context for the title colors.
        activityWeakReference = new WeakReference<>(mContext);
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.am_uipsecs_layout_family_dialog_title, null);
        initView();
    }

    private void initView(){
        mTvTitle = mContentView.findViewById(R.id.tv_title);
        // A null or empty title leaves the layout's default text.
        if(!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }

        // Fake bold lives on this view's paint, so each branch sets it explicitly rather than
        // relying on the layout.
        TextPaint tp = mTvTitle.getPaint();
        if(bold) {
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            mTvTitle.setTextColor(activityWeakReference.get().getResources().getColor(R.color.uispecs_text_color_title));
            tp.setFakeBoldText(true);
        } else {
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
            mTvTitle.setTextColor(activityWeakReference.get().getResources().getColor(R.color.uispecs_text_color_title_second));
            tp.setFakeBoldText(false);
        }
        checkBoxWithAnim = (CheckBoxWithAnim)mContentView.findViewById(R.id.cb_selected);
        checkBoxWithAnim.setChecked(true);
        checkBoxWithAnim.setEnabled(false);
    }

    @Override
    public void onDestroy() {
        if(activityWeakReference != null){
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    @Override
    public View getContentView() {
        return mContentView;
    }
}
