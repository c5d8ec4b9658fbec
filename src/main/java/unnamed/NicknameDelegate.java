/*
 * A list delegate for SubtitleItemBean rows: it claims only items of that type, inflates the
 * subtitle layout, lets TextItemDelegate bind first, then puts the bean's subtitle into the
 * holder's subTitle view.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.uispec.list.bean.IUIItemBean;

/**
 * Rows with a title and the current value (nickname, temperature unit, time zone).
 */
public class NicknameDelegate extends TextItemDelegate<SubtitleItemBean> {
    public NicknameDelegate(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.personal_item_subtitle;
    }

    @Override
    public boolean isForViewType(IUIItemBean item) {
        return item instanceof SubtitleItemBean;
    }

    @Override
    public void onBindViewHolder(IconItemHolder holder, SubtitleItemBean item) {
        super.onBindViewHolder(holder, item);
        holder.subTitle.setText(item.getSubTitle());
    }
}
