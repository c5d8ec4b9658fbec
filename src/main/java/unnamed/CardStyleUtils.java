/*
 * Sets the background, corner radius and elevation of a CardView, and the shadow colour where the
 * platform supports it.
 */
package unnamed;

import android.os.Build;

import androidx.cardview.widget.CardView;

/**
 * Styles a card: background colour, corner radius, and a shadow of the given colour, blur and
 * offset (the offset has no effect on a CardView, whose shadow falls below it).
 */
public final class CardStyleUtils {

    public static void setCardStyle(CardView cardView, int backgroundColor, int radius, int shadowColor,
                                    int shadowRadius, int offsetX, int offsetY) {
        cardView.setCardBackgroundColor(backgroundColor);
        cardView.setRadius(radius);
        // The shadow blur becomes the card's elevation, so a larger blur lifts the card higher.
        cardView.setCardElevation(shadowRadius);
        // Shadow colours need API 28; older devices keep the default shadow colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            cardView.setOutlineSpotShadowColor(shadowColor);
            cardView.setOutlineAmbientShadowColor(shadowColor);
        }
    }
}
