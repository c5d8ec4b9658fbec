/*
 * Builds the radio circles in code. Both states come from oval, which sizes a GradientDrawable
 * from radio_size and draws its ring at a tenth of that size.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

/**
 * The round radio mark of a choice: filled with the theme colour when checked, a grey ring when not.
 */
public final class RadioDrawables {

    public static Drawable getCheckedDrawable(Context context) {
        // The fill is an already resolved colour, while the ring is passed as a resource id and
        // resolved in oval.
        return oval(context, ContextCompat.getColor(context, R.color.ty_theme_color_m1), R.color.ty_theme_color_m1);
    }

    public static Drawable getUncheckedDrawable(Context context) {
        // A fill of 0 is fully transparent, so only the grey ring shows.
        return oval(context, 0, R.color.ty_theme_color_b6_n4);
    }

    private static Drawable oval(Context context, int fill, int ringColor) {
        int size = context.getResources().getDimensionPixelOffset(R.dimen.radio_size);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(fill);
        // For example, a radio_size of 40 px gives a 4 px ring; integer division drops the
        // remainder, so a size under 10 px gets no ring.
        drawable.setStroke(size / 10, ContextCompat.getColor(context, ringColor));
        drawable.setSize(size, size);
        return drawable;
    }
}
