/*
 * Binds IconItemBean rows with the personal_item_icon layout. isForViewType claims only those
 * beans, and binding lets the text delegate set the row's text before the icon is set from the
 * bean's resource id.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.uispec.list.bean.IUIItemBean;

/**
 * Rows with an icon and a title (menu entries that carry an icon).
 */
public class AvatarDelegate extends TextItemDelegate<IconItemBean> {
    public AvatarDelegate(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.personal_item_icon;
    }

    @Override
    public boolean isForViewType(IUIItemBean item) {
        return item instanceof IconItemBean;
    }

    @Override
    public void onBindViewHolder(IconItemHolder holder, IconItemBean item) {
        super.onBindViewHolder(holder, item);
        holder.icon.setImageResource(item.getIconResId());
    }
}
