/*
 * Reserves spacing pixels below every item and paints a band lineHeight thick at the bottom of
 * that gap, leaving the rest of the gap showing the list's background.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces list items apart by spacing px, with a line lineHeight px thick in color at the bottom
 * of each gap.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int lineHeight;
    private final int spacing;

    public SpacingItemDecoration(int color, int lineHeight, int spacing) {
        paint.setColor(color);
        this.lineHeight = lineHeight;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = spacing;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The band runs from bottom - lineHeight to bottom; e.g. child bottom 200, spacing 16
            // and lineHeight 1 paint y 215 to 216, and a lineHeight above spacing starts the band
            // above the child's bottom.
            int bottom = child.getBottom() + spacing;
            canvas.drawRect(child.getLeft(), bottom - lineHeight, child.getRight(), bottom, paint);
        }
    }
}
