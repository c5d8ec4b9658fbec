/*
 * Plain bean that ConfigLoader fills from a menu config's JSON through its setters. Each field
 * starts as null or 0 and then holds whatever the JSON gave.
 */
package unnamed;

/**
 * One entry of a menu config file: its tag, title, icon name, route target, size and the tags a
 * spacer separates.
 */
public class ConfigItem {
    private String tag;
    private String title;
    private String icon;
    private String target;
    /**
     * 0 when the JSON entry has no size.
     */
    private int titleSize;
    /**
     * Null when the entry lists no tags. The array is handed out as stored, not copied.
     */
    private String[] relatedTags;

    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getTarget() { return target; }
    public void setTarget(String target) { this.target = target; }
    public int getTitleSize() { return titleSize; }
    public void setTitleSize(int titleSize) { this.titleSize = titleSize; }
    public String[] getRelatedTags() { return relatedTags; }
    public void setRelatedTags(String[] relatedTags) { this.relatedTags = relatedTags; }
}
