/*
 * Immutable event of the screens to close. The page list and the action are fixed in the
 * constructor, and the list is held as passed, not copied.
 */
package unnamed;

import java.util.List;

/**
 * Closes screens of the add-device flow: those named in pages, or all of them for action
 * "close_all".
 */
public class CloseEventBean {
    private final List<String> pages;
    private final String action;

    public CloseEventBean(List<String> pages, String action) {
        this.pages = pages;
        this.action = action;
    }

    public List<String> getPages() {
        return pages;
    }

    public String getAction() {
        return action;
    }
}
