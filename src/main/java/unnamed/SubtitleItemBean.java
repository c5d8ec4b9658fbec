/*
 * Adds a subtitle, null until set, to the tag and title of StateBase.
 */
package unnamed;

/**
 * A row with a title and a subtitle (the current value).
 */
public class SubtitleItemBean extends StateBase {
    private String subTitle;

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
