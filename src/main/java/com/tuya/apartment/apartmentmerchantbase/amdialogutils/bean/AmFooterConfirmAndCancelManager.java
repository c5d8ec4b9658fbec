/*
 * Builds the two-button footer of a dialog. The constructor inflates the footer layout, shows and
 * labels each button only when its text is non-empty, and wires both clicks to the listener. The
 * host must call getContentView with the dialog so the footer can dismiss it, and handleData with
 * the content part whose getData value is passed to onCancel or onConfirm; with no content part an
 * empty string is passed. A button dismisses the dialog only when the listener returns true.
 */
package com.tuya.apartment.apartmentmerchantbase.amdialogutils.bean;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

import java.lang.ref.WeakReference;

import unnamed.ContentManager;
import unnamed.DialogFooterManager;
import unnamed.R;
import unnamed.ViewClickHelper;

public class AmFooterConfirmAndCancelManager extends DialogFooterManager {

    private View mContentView;
    private WeakReference<Context> activityWeakReference;
    private BooleanConfirmAndCancelListener mClickManager;
    private ContentManager mContentManager;
    private TextView mTvCancle, mTvConfirm;
    private String cancle, confirm;
    private Dialog dialog;

    public AmFooterConfirmAndCancelManager(Context mContext, String cancel, String confirm, BooleanConfirmAndCancelListener clickManager) {
        super(mContext, R.layout.uipsecs_layout_family_dialog_footer_confirm_and_cancel, clickManager);
        this.mClickManager = clickManager;
        this.cancle = cancel;
        this.confirm = confirm;
        // The footer handed to the dialog is this inflated copy, with no parent, so it is attached
        // wherever the dialog places it.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.uipsecs_layout_family_dialog_footer_confirm_and_cancel, null);
        initView();
    }

    private void initView(){
        mTvCancle = mContentView.findViewById(R.id.tv_cancel);
        mTvConfirm = mContentView.findViewById(R.id.tv_confirm);
        // A button with null or empty text keeps the visibility, text and color given in the
        // layout.
        if(!TextUtils.isEmpty(cancle)) {
            mTvCancle.setVisibility(View.VISIBLE);
            mTvCancle.setText(cancle);
            mTvCancle.setTextColor(Color.parseColor("#666666"));
        }
        if(!TextUtils.isEmpty(confirm)) {
            mTvConfirm.setVisibility(View.VISIBLE);
            mTvConfirm.setText(confirm);
            mTvConfirm.setTextColor(Color.parseColor("#333333"));
        }
        ViewClickHelper.setClickListener(mTvCancle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                if(mClickManager != null){
                    // The listener's return value decides dismissal: true closes and forgets the
                    // dialog, false leaves it open.
                    if(mClickManager.onCancel(mContentManager == null ?  "" : mContentManager.getData())) {
                        if(dialog != null){
                            dialog.dismiss();
                            // Dropping the reference means a later click still reaches the
                            // listener but dismisses nothing.
                            dialog = null;
                        }
                    }
                }
            }
        });

        ViewClickHelper.setClickListener(mTvConfirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                if(mClickManager != null){
                    if(mClickManager.onConfirm(mContentManager == null ?  "" : mContentManager.getData())) {
                        if(dialog != null){
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                }
            }
        });
    }



    @Override
    public View getContentView(Dialog dialog) {
        // Until this runs the button handlers have no dialog, so clicks only reach the listener.
        this.dialog = dialog;

        return mContentView;
    }

    @Override
    public void handleData(ContentManager contentManager) {
        // The content part whose getData result goes to the listener on each click.
        this.mContentManager = contentManager;
    }

    @Override
    public void onDestroy() {
        if(activityWeakReference != null){
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    /**
     * Takes resolved color ints, not resource ids, and overrides the greys set in initView, so it
     * must run after construction.
     */
    public void setConfirmAndCancelColor(int confirm,int cancel){
        mTvCancle.setTextColor(cancel);
        mTvConfirm.setTextColor(confirm);
    }

}
