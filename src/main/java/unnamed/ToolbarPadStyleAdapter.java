/*
 * Reworks a screen for a wide pad layout. A new vertical, horizontally centered LinearLayout that
 * fills its parent first takes the toolbar view, if it is found and attached. It then takes the
 * root view, set to a fixed narrow width. wrap computes that width from the display and
 * configureContainer adds the root view afterwards, so the toolbar ends up above the content.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tuyasmart.stencil.base.activity.PadStyleAdapter;

/**
 * Wraps the content in a vertical container with the toolbar on top and the content centered.
 */
public class ToolbarPadStyleAdapter implements PadStyleAdapter {
    @Override
    public View wrap(Context context, View rootView) {
        LinearLayout toolbarLayout = new LinearLayout(context);
        toolbarLayout.setOrientation(LinearLayout.VERTICAL);
        toolbarLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        toolbarLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        View toolbarView = rootView.findViewById(R.id.toolbar_top_view);
        if (toolbarView != null) {
            // A view can have only one parent, so the toolbar is detached before being added; a
            // toolbar with no parent is left out of the new container.
            if(toolbarView.getParent() != null) {
                ((ViewGroup) toolbarView.getParent()).removeView(toolbarView);
                toolbarLayout.addView(toolbarView);
            }
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The longer screen side is used as the width whatever the orientation, e.g. 1536x2048
        // gives 2048 and a desired width of 2048*375/1024 = 750. Multiplying before dividing keeps
        // integer precision.
        final int containerWidth = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        final int containerHeight = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        final int desiredWidth = containerWidth * 375 / 1024;
        configureContainer(context, toolbarLayout, rootView, desiredWidth, containerHeight);
        return toolbarLayout;
    }

    public void configureContainer(Context context, LinearLayout toolbarLayout, View rootView, int desiredWidth, int containerHeight) {
        LinearLayout.LayoutParams layoutParams;
        if(rootView.getLayoutParams() == null) {
            layoutParams = new LinearLayout.LayoutParams(desiredWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            // The width and height copied from the existing params are overwritten, so the root is
            // always desiredWidth wide and fills the height.
            layoutParams = new LinearLayout.LayoutParams(rootView.getLayoutParams());
            layoutParams.width = desiredWidth;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        layoutParams.gravity = Gravity.CENTER;
        toolbarLayout.setBackgroundColor(context.getResources().getColor(R.color.ty_theme_color_b6));
        toolbarLayout.addView(rootView, layoutParams);
    }
}
