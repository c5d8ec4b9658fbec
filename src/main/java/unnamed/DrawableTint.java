/*
 * Applies a tint color to a drawable through DrawableCompat, with color 0 meaning no tint.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableTint {
    public static Drawable tintDrawable(Drawable drawable, int tint) {
        return (tint == 0) ? drawable : tintDrawable(
                drawable, ColorStateList.valueOf(tint), PorterDuff.Mode.SRC_IN);
    }

    public static Drawable tintDrawable(Drawable drawable, ColorStateList tint, PorterDuff.Mode tintMode) {
        // mutate() gives the wrapped drawable its own state, so tinting it does not change other
        // drawables loaded from the same resource.
        drawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTintMode(drawable, tintMode);
        DrawableCompat.setTintList(drawable, tint);
        return drawable;
    }

}
