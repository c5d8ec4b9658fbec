/*
 * Holds list styling shared by screens; applyDefaultStyle only switches off a RecyclerView's own
 * nested scrolling.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The look lists share.
 */
public class ListUtils {
    /** Lists that sit in a scrolling page scroll with it, not on their own. */
    public static void applyDefaultStyle(RecyclerView recyclerView) {
        recyclerView.setNestedScrollingEnabled(false);
    }
}
