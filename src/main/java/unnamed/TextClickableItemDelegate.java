/*
 * List delegate that renders SubtitleClickableBean items through SubtitleClickableHolder in a
 * fixed layout, keeping click handling in one IClickAble that receives the item listener and
 * supplies the operator.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.operate.IOperator;
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.tuya.smart.uispec.list.plug.text.clickable.IClickAble;

public class TextClickableItemDelegate extends BaseUIDelegate<SubtitleClickableBean, SubtitleClickableHolder> {

    /**
     * One instance per delegate, so the listener set later and the operator from a() come from the
     * same object.
     */
    public IClickAble clickable = new ClickableTextImpl();

    public TextClickableItemDelegate(Context payload) {
        super(payload);
    }

    @Override
    public int b() {
        return LayoutRes6.panel_recycle_item_vertical_subtitle_clickable;
    }

    public void setItemClickListener(OnTextItemClickListener listener) {
        clickable.a(listener);
    }

    @Override
    public boolean a(IUIItemBean item) {
        // Claims only SubtitleClickableBean items.
        return item instanceof SubtitleClickableBean;
    }

    @Override
    public void a(SubtitleClickableHolder holder, SubtitleClickableBean item) {
        holder.bind(item);
    }

    @Override
    public SubtitleClickableHolder a(View view) {
        return new SubtitleClickableHolder(view);
    }

    @Override
    public IOperator a() {
        return clickable.a();
    }
}
