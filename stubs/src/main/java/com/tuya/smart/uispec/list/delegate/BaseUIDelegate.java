/*
 * Stand-in for the SDK list kit's row delegate: one row kind, its layout, its holder and how it binds.
 * The obfuscated callers are pointed at the readable names here.
 */
package com.tuya.smart.uispec.list.delegate;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispec.list.bean.IUIItemBean;

public abstract class BaseUIDelegate<B extends IUIItemBean, H extends RecyclerView.ViewHolder> {

    /** Called after each bind with the holder and its item. */
    public interface HolderViewListener<H, B> {
        void onBind(H holder, B data);
    }

    protected final Context context;
    private HolderViewListener<H, B> holderViewListener;

    public BaseUIDelegate(Context context) {
        this.context = context;
    }

    public abstract int getLayoutId();

    public abstract boolean isForViewType(IUIItemBean item);

    public abstract void onBindViewHolder(H holder, B item);

    public abstract H createViewHolder(View view);

    public void setHolderViewListener(HolderViewListener<H, B> listener) {
        this.holderViewListener = listener;
    }

    @SuppressWarnings("unchecked")
    public void bind(RecyclerView.ViewHolder holder, IUIItemBean item) {
        onBindViewHolder((H) holder, (B) item);
        if (holderViewListener != null) {
            holderViewListener.onBind((H) holder, (B) item);
        }
    }
}
