/*
 * Spaces and paints dividers between RecyclerView items. getItemOffsets reserves dividerSize
 * pixels beside each item, and onDraw fills those gaps with dividerPaint, choosing drawHorizontal
 * or drawVertical from the orientation field. The constructor fixes that field to VERTICAL_LIST
 * and makes the paint transparent, so by default the gaps show whatever is behind the list;
 * callers may call setOrientation or replace the public dividerPaint afterwards.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.common.utils.TyCommonUtil;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;

    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

    public int dividerSize = 0;

    /**
     * The dividerSize argument is passed through TyCommonUtil.dip2px, and the field holds that
     * result, which every offset and rectangle below uses.
     */
    public DividerItemDecoration(Context context, int dividerSize) {

        setOrientation(DividerItemDecoration.VERTICAL_LIST);

        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(Color.TRANSPARENT);
        dividerPaint.setStyle(Paint.Style.FILL);
        this.dividerSize = TyCommonUtil.dip2px(context, dividerSize);
    }

    public int orientation;
    public Paint dividerPaint;

    /**
     * Accepts only HORIZONTAL_LIST or VERTICAL_LIST; any other value throws and leaves the current
     * orientation unchanged.
     */
    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    /**
     * 垂直方向绘制 Divider
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Each strip starts just past the child's right margin and is dividerSize wide,
            // spanning the parent's height inside its top and bottom padding.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

    /**
     * 水品方向绘制 Divider
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            // The last attached child, index childCount - 1, gets a zero-height rectangle: with
            // three children, i = 2 draws from top to top.
            final int bottom = (isLastItem(i, childCount)) ? top : top + dividerSize;
            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A vertical list stacks items, so its dividers are horizontal bars under each child;
        // otherwise vertical strips are drawn to each child's right.
        if (orientation == VERTICAL_LIST) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Offsets use the LinearLayoutManager's getOrientation() value, not the orientation field; other
        // layout managers count as vertical.
        int orientation = (parent.getLayoutManager() instanceof LinearLayoutManager) ? ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() : LinearLayoutManager.VERTICAL;
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            // In a horizontal list the first adapter position also gets a left gap, e.g. with
            // dividerSize 8 position 0 gets left 8 and right 8, later items right 8 only.
            if (position == 0) {
                outRect.set(dividerSize, 0, dividerSize, 0);
            } else {
                outRect.set(0, 0, dividerSize, 0);
            }
        }

    }

    public final boolean isLastItem(int pos, int count) {
        return (pos + 1 == count);
    }
}
