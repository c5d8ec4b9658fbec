/*
 * Applies the app's shared list setting, a fixed size, to a RecyclerView.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Common set-up of the app's lists.
 */
public final class RecyclerViewUtils {

    /** The list's size does not follow its content, so adapter changes skip a new layout pass of the parent. */
    public static void setup(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
    }
}
