/*
 * Base for row delegates whose items extend StateBase: it makes an IconItemHolder from any
 * inflated row and, on bind, shows the title and installs a click handler; the layout and which
 * items it takes come from subclasses.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener;

/**
 * A clickable row kind: binds the title (in layouts that have one) and hands a tap on the row to the click listener.
 */
public abstract class TextItemDelegate<B extends StateBase> extends BaseUIDelegate<B, IconItemHolder> {
    private OnTextItemClickListener listener;

    public TextItemDelegate(Context context) {
        super(context);
    }

    public void setOnTextItemClickListener(OnTextItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public IconItemHolder createViewHolder(View view) {
        return new IconItemHolder(view);
    }

    @Override
    public void onBindViewHolder(IconItemHolder holder, B item) {
        if (holder.title != null) {
            holder.title.setText(item.getTitle());
        }
        // The handler is set again on each bind, replacing the one a recycled view had, and it
        // reads listener only when tapped, so a listener set after binding still applies; the
        // tracker agent sees the click first.
        holder.itemView.setOnClickListener(v -> {
            ViewTrackerAgent.onClick(v);
            if (listener != null) {
                listener.onItemClick(item);
            }
        });
    }
}
