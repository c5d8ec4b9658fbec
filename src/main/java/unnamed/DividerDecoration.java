/*
 * Draws a divider drawable under each visible item of a RecyclerView driven by a
 * LinearLayoutManager. getItemOffsets reserves the divider's intrinsic height below every item,
 * and onDraw walks the visible positions and paints the divider into that space through
 * drawDivider. The orientation is read once in the constructor, so a later change on the layout
 * manager is not seen.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    public final RecyclerView recyclerView;
    public final LinearLayoutManager layoutManager;
    public final int orientation;
    public final Drawable divider;

    public DividerDecoration(RecyclerView recyclerView, LinearLayoutManager linearLayoutManager) {
        this.recyclerView = recyclerView;
        this.layoutManager = linearLayoutManager;
        this.orientation = linearLayoutManager.getOrientation();
        this.divider = ContextCompat.getDrawable(this.recyclerView.getContext(), R.drawable.personal_recycler_menu_decoration);
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        // The bottom offset is applied in both orientations, while drawing happens only for
        // vertical lists.
        rect.set(0, 0, 0, this.divider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        // Children are looked up by adapter position, counting from the first visible one; a
        // position with no attached view returns null and is skipped.
        int first = this.layoutManager.findFirstVisibleItemPosition();
        int childCount = this.layoutManager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = this.recyclerView.getLayoutManager().findViewByPosition(first + i);
            // Dividers are drawn only when orientation is vertical, and null children are skipped.
            if (child != null && this.orientation == LinearLayoutManager.VERTICAL) {
                drawDivider(canvas, child);
            }
        }
    }

    public final void drawDivider(Canvas canvas, View view) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The divider starts below the child's bottom margin: a bottom of 200, a margin of 8 and
        // an intrinsic height of 2 give bounds from 208 to 210, spanning the child's width.
        this.divider.setBounds(view.getLeft(), marginLayoutParams.bottomMargin + view.getBottom(), view.getRight(), marginLayoutParams.bottomMargin + view.getBottom() + this.divider.getIntrinsicHeight());
        drawDrawable(canvas, this.divider);
    }

    public final void drawDrawable(Canvas canvas, Drawable drawable) {
        drawable.draw(canvas);
    }
}
