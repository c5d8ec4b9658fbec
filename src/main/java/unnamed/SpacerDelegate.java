/*
 * Binds EmptyItemBean rows into the spacer layout, reusing IconItemHolder as the holder. Each bind
 * takes the row's pixel height and background colour from the item, so one layout serves spacers
 * of any size and colour.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;

/**
 * Spacer rows between sections, as high as the item says.
 */
public class SpacerDelegate extends BaseUIDelegate<EmptyItemBean, IconItemHolder> {
    public SpacerDelegate(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.personal_item_spacer;
    }

    @Override
    public boolean isForViewType(IUIItemBean item) {
        return item instanceof EmptyItemBean;
    }

    @Override
    public void onBindViewHolder(IconItemHolder holder, EmptyItemBean item) {
        // The inflated row's params are edited in place and set back, which makes the row lay out
        // again with item.getSize() pixels as its height.
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        params.height = item.getSize();
        holder.itemView.setLayoutParams(params);
        // getBackgroundColorRes is a colour resource id, turned into a colour against the
        // delegate's context.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, item.getBackgroundColorRes()));
    }

    @Override
    public IconItemHolder createViewHolder(View view) {
        return new IconItemHolder(view);
    }
}
