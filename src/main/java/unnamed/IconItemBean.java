/*
 * Adds an icon resource id to StateBase's row state; it is 0 until set.
 */
package unnamed;

/**
 * A row with an icon and a title.
 */
public class IconItemBean extends StateBase {
    private int iconResId;

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
}
