/*
 * One shared factory builds a fresh TabItemUi for each tab, placing an ImageView at the centre and
 * a 10 sp TextView at the bottom centre of a FrameLayout. The icon and the title colour are both
 * state lists keyed on state_selected. Because a FrameLayout passes setSelected on to its
 * children, selecting the content view switches icon and colour together without further code.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.api.tab.bar.ITabItemUi;

/**
 * Makes the items of the bottom tab bar: an icon over a title, both following the item's
 * selected state (View.setSelected on the content view).
 */
public final class TabUiFactory {
    private static final TabUiFactory INSTANCE = new TabUiFactory();

    public static TabUiFactory getInstance() {
        return INSTANCE;
    }

    public ITabItemUi createTabItemUi(Context context) {
        return new TabItemUi(context);
    }

    private static final class TabItemUi implements ITabItemUi {
        private final FrameLayout contentView;
        private final ImageView iconView;
        private final TextView titleView;

        TabItemUi(Context context) {
            contentView = new FrameLayout(context);
            iconView = new ImageView(context);
            titleView = new TextView(context);
            // setTextSize with a single argument is in sp.
            titleView.setTextSize(10);
            contentView.addView(iconView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            contentView.addView(titleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        }

        @Override
        public void setTitle(String title) {
            titleView.setText(title);
        }

        @Override
        public void setIconDrawables(Drawable normal, Drawable selected) {
            StateListDrawable icon = new StateListDrawable();
            // The selected entry must come before the empty state set, because a StateListDrawable
            // uses the first entry that matches and an empty set matches every state.
            icon.addState(new int[]{android.R.attr.state_selected}, selected);
            icon.addState(new int[]{}, normal);
            iconView.setImageDrawable(icon);
        }

        @Override
        public void setTitleColors(int normal, int selected) {
            // The same first-match rule holds here: the state_selected row comes first with the
            // empty row as the fallback, and the colours array lists selected before normal to
            // line up with those rows.
            titleView.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{selected, normal}));
        }

        @Override
        public View getContentView() {
            return contentView;
        }

        @Override
        public ImageView getIconView() {
            return iconView;
        }
    }
}
