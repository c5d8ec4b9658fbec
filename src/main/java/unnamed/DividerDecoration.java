package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerDecoration extends RecyclerView.l {

    public final RecyclerView recyclerView;
    public final LinearLayoutManager layoutManager;
    public final int orientation;
    public final Drawable divider;

    public DividerDecoration(RecyclerView recyclerView, LinearLayoutManager linearLayoutManager) {
        this.recyclerView = recyclerView;
        this.layoutManager = linearLayoutManager;
        // Read once at construction, so a later change on the layout manager is not seen.
        this.orientation = this.recyclerView.getLayoutManager().y();
        this.divider = ResourceUtils.getDrawable(this.recyclerView.getContext(), PersonalDrawables.personal_recycler_menu_decoration);
    }

    @Override
    public void a(Rect rect, View view, RecyclerView parent, RecyclerView.r state) {
        // Every item reserves the divider's intrinsic height below it, whatever the orientation.
        rect.set(0, 0, 0, this.divider.getIntrinsicHeight());
    }

    @Override
    public void a(Canvas canvas, RecyclerView parent, RecyclerView.r state) {
        super.a(canvas, parent, state);
        int first = this.layoutManager.U();
        int childCount = this.layoutManager.s();
        for (int i = 0; i < childCount; i++) {
            View child = this.recyclerView.getLayoutManager().d(first + i);
            // Dividers are drawn only when orientation is 0, and null children are skipped.
            if (child != null && this.orientation == 0) {
                drawDivider(canvas, child);
            }
        }
    }

    public final void drawDivider(Canvas canvas, View view) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The divider spans the child's width just below its bottom margin: bottom 200, margin 8
        // and height 2 give top 208 and bottom 210.
        this.divider.setBounds(view.getLeft(), marginLayoutParams.bottomMargin + view.getBottom(), view.getRight(), marginLayoutParams.bottomMargin + view.getBottom() + this.divider.getIntrinsicHeight());
        drawDrawable(canvas, this.divider);
    }

    public final void drawDrawable(Canvas canvas, Drawable drawable) {
        drawable.draw(canvas);
    }
}
