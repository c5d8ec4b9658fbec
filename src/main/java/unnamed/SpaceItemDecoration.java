/*
 * Reserves space pixels around each item in getItemOffsets and paints a band of the paint colour
 * in onDraw, both using the space fixed in the constructor. onDraw paints only below each child,
 * so the right-hand gap a grid reserves shows the list's own background.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A gap of space pixels in color between the items of a list: below each item, and in a grid also
 * to the right of each item. orientation 2 is the vertical list the callers use (gaps below).
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int orientation;
    private final int space;

    public SpaceItemDecoration(int color, int orientation, int space) {
        paint.setColor(color);
        this.orientation = orientation;
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        boolean grid = parent.getLayoutManager() instanceof GridLayoutManager;
        // Right offset is space in a grid or for any orientation but 2, bottom offset is space in
        // a grid or for orientation 2; e.g. a linear list with orientation 2 and space 8 gives (0,
        // 0, 0, 8).
        outRect.set(0, 0, grid || orientation != 2 ? space : 0, orientation == 2 || grid ? space : 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + space, paint);
        }
    }
}
