/*
 * A list delegate that claims every TextItemBean and binds it with the plain text row layout.
 * Items of any other type are left to other delegates.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.uispec.list.bean.IUIItemBean;

/**
 * Rows with a title only (account and security, menu entries without an icon).
 */
public class SecurityDelegate extends TextItemDelegate<TextItemBean> {
    public SecurityDelegate(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.personal_item_text;
    }

    @Override
    public boolean isForViewType(IUIItemBean item) {
        return item instanceof TextItemBean;
    }
}
