/*
 * Builds a new solid, rounded background on every call, replacing any background the view had.
 * Elevation gives the shadow its size.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;

/**
 * Gives a view a card look: a rounded background of one colour and a shadow of the given colour
 * and size (the offsets nudge the shadow down or sideways).
 */
public final class ShadowHelper {

    public static void setShadow(View view, int bgColor, int shapeRadius, int shadowColor, int shadowRadius,
                                 int offsetX, int offsetY) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(bgColor);
        background.setCornerRadius(shapeRadius);
        view.setBackground(background);
        view.setElevation(shadowRadius);
        // The translation moves the whole view, with its background and content, not only the
        // shadow.
        view.setTranslationX(offsetX);
        view.setTranslationY(offsetY);
        // A shadow colour needs API 28 or later; on older versions shadowColor is not applied and
        // the shadow keeps its default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view.setOutlineSpotShadowColor(shadowColor);
        }
    }
}
