/*
 * A list row delegate that inflates the footer layout for items whose class is exactly StateBase.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.uispec.list.bean.IUIItemBean;

/**
 * A closing text row at the foot of the list: a row of plain StateBase.
 */
public class FooterDelegate extends TextItemDelegate<StateBase> {
    public FooterDelegate(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.personal_item_footer;
    }

    @Override
    public boolean isForViewType(IUIItemBean item) {
        // The exact class check keeps out StateBase subclasses such as EmptyItemBean, which need
        // their own delegate.
        return item != null && item.getClass() == StateBase.class;
    }
}
