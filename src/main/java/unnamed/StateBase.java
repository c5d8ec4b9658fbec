/*
 * Holds a row's tag and title, both null until set; TextItemDelegate shows the title and hands the
 * whole item to its click listener, where the tag tells rows apart.
 */
package unnamed;

import com.tuya.smart.uispec.list.bean.IUIItemBean;

/**
 * A row of a delegate-driven list: its title and the tag that maps a click back to its menu.
 */
public class StateBase implements IUIItemBean {
    private String tag;
    private String title;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
