/*
 * Holds a MaterialButton's styling state (insets, corner radius, tint, stroke, ripple, checkable
 * flag) and builds the layered drawable used as its background. loadFromAttributes fills the state
 * from a TypedArray, installs the result of createBackground on the button, then sets elevation
 * and pads the button by its insets. The setters store a new value and push it into the existing
 * layers, which getShapeDrawable and getShapeableLayer find again by index. Those lookups return
 * null until createBackground has set backgroundLayers, so before then only the field changes.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import androidx.core.view.ViewCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;

/**
 * Manages the styling of the background and the insets of a {@link MaterialButton} element.
 */
public class MaterialButtonHelper {

  /**
   * True from API 21 on; decides whether createBackground builds a RippleDrawable or the
   * LegacyMaterialDrawable fallback, and how getShapeDrawable walks the layers.
   */
  public static final boolean IS_LOLLIPOP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
  public final MaterialButton button;

  public ShapeAppearanceModel shapeAppearanceModel;

  public int insetLeft;
  public int insetRight;
  public int insetTop;
  public int insetBottom;
  /**
   * Holds a real value only once cornerRadiusSet is true; until then it keeps its default 0 and
   * the shape model's own corners apply.
   */
  public int cornerRadius;

  public PorterDuff.Mode backgroundTintMode;
  public ColorStateList backgroundTint;
  public ColorStateList strokeColor;
  public int strokeWidth;
  public ColorStateList rippleColor;
  public boolean useSurfaceColor = false;

  /**
   * The ripple's mask on API 21+, or before that the top layer tinted with the ripple colour;
   * updateMaskBounds keeps it inside the insets.
   */
  public Drawable rippleMaskDrawable;
  /**
   * On API 21+ this is the RippleDrawable itself (layer 0 an InsetDrawable around [inner,
   * background], then the mask). Before that it is the plain [inner, background, mask] stack that
   * the returned InsetDrawable wraps. It stays null until createBackground runs.
   */
  public LayerDrawable backgroundLayers;

  public boolean checkable;
  public boolean backgroundTintApplied = false;
  public boolean cornerRadiusSet = false;

  public MaterialButtonHelper(MaterialButton button, ShapeAppearanceModel shapeAppearanceModel) {
    this.button = button;
    this.shapeAppearanceModel = shapeAppearanceModel;
  }

  public void loadFromAttributes(TypedArray attributes) {
    insetLeft = attributes.getDimensionPixelOffset(MaterialButtonStyleable.MaterialButton_android_insetLeft, 0);
    insetRight = attributes.getDimensionPixelOffset(MaterialButtonStyleable.MaterialButton_android_insetRight, 0);
    insetTop = attributes.getDimensionPixelOffset(MaterialButtonStyleable.MaterialButton_android_insetTop, 0);
    insetBottom = attributes.getDimensionPixelOffset(MaterialButtonStyleable.MaterialButton_android_insetBottom, 0);

    // The -1 default is never used, because the radius is only read when the attribute exists; it
    // is passed to the model's a method and the result is applied through setShapeAppearance.
    if (attributes.hasValue(MaterialButtonStyleable.MaterialButton_cornerRadius)) {
      cornerRadius = attributes.getDimensionPixelSize(MaterialButtonStyleable.MaterialButton_cornerRadius, -1);
      setShapeAppearance(shapeAppearanceModel.a(cornerRadius));
      cornerRadiusSet = true;
    }

    strokeWidth = attributes.getDimensionPixelSize(MaterialButtonStyleable.MaterialButton_strokeWidth, 0);
    // SRC_IN is passed as the default for the -1 read when the attribute is absent.
    backgroundTintMode =
        ViewUtils.parseTintMode(attributes.getInt(MaterialButtonStyleable.MaterialButton_backgroundTintMode, -1), PorterDuff.Mode.SRC_IN);
    backgroundTint =
        MaterialResources.getColorStateList(
            button.getContext(), attributes, MaterialButtonStyleable.MaterialButton_backgroundTint);
    strokeColor =
        MaterialResources.getColorStateList(
            button.getContext(), attributes, MaterialButtonStyleable.MaterialButton_strokeColor);
    rippleColor =
        MaterialResources.getColorStateList(
            button.getContext(), attributes, MaterialButtonStyleable.MaterialButton_rippleColor);
    checkable = attributes.getBoolean(MaterialButtonStyleable.MaterialButton_android_checkable, false);

    int elevation = attributes.getDimensionPixelSize(MaterialButtonStyleable.MaterialButton_elevation, 0);

    // Padding is read before setInternalBackground, so the values added to the insets below are
    // the ones from before the new background was installed.
    int buttonPaddingStart = ViewCompat.v(button);
    int buttonPaddingTop = button.getPaddingTop();
    int buttonPaddingEnd = ViewCompat.u(button);
    int buttonPaddingBottom = button.getPaddingBottom();

    button.setInternalBackground(createBackground());

    // Elevation can only be set after createBackground, because the shape drawable is found
    // through the backgroundLayers it assigns.
    MaterialShapeDrawable backgroundDrawable = getBackgroundShapeDrawable();
    if (backgroundDrawable != null) {
      backgroundDrawable.setElevation(elevation);
    }

    // Each side gets its old padding plus its inset, e.g. start padding 16 with insetLeft 4 gives
    // 20, keeping the content inside the inset background.
    ViewCompat.a(
        button,
        buttonPaddingStart + insetLeft,
        buttonPaddingTop + insetTop,
        buttonPaddingEnd + insetRight,
        buttonPaddingBottom + insetBottom);
  }

  /**
   * Sets the shape appearance model for this MaterialButton.
   */
  public void setShapeAppearance(ShapeAppearanceModel shapeAppearanceModel) {
    this.shapeAppearanceModel = shapeAppearanceModel;
    updateShapeAppearance(shapeAppearanceModel);
  }

  public ShapeAppearanceModel getShapeAppearance() {
    return shapeAppearanceModel;
  }

  public void setUseSurfaceColor(boolean useSurfaceColor) {
    this.useSurfaceColor = useSurfaceColor;
    updateStrokeAndShape();
  }

  public void setCornerRadius(int radius) {
    // Skips the rebuild when this radius is already applied. The first call always applies, even
    // for 0, because cornerRadiusSet starts false unless the attribute set it.
    if (!cornerRadiusSet || cornerRadius != radius) {
      cornerRadius = radius;
      cornerRadiusSet = true;
      setShapeAppearance(shapeAppearanceModel.a(radius));
    }
  }

  /** Returns the current corner radius of the background. */
  public int getCornerRadius() {
    return cornerRadius;
  }

  public void setBackgroundColor(int color) {
    if (getBackgroundShapeDrawable() != null) {
      getBackgroundShapeDrawable().setTint(color);
    }
  }

  public void setRippleColor(ColorStateList rippleColor) {
    // Compared by reference, so an equal but distinct ColorStateList is still applied. Only the
    // two background types checked here are updated; for any other background only the field
    // changes.
    if (this.rippleColor != rippleColor) {
      this.rippleColor = rippleColor;
      if (IS_LOLLIPOP && button.getBackground() instanceof RippleDrawable) {
        ((RippleDrawable) button.getBackground()).setColor(RippleUtils.sanitizeRippleColor(rippleColor));
      } else if (!IS_LOLLIPOP && button.getBackground() instanceof LegacyMaterialDrawable) {
        ((LegacyMaterialDrawable) button.getBackground())
            .setTintList(RippleUtils.sanitizeRippleColor(rippleColor));
      }
    }
  }

  public ColorStateList getRippleColor() {
    return rippleColor;
  }

  public void setStrokeColor(ColorStateList strokeColor) {
    if (this.strokeColor != strokeColor) {
      this.strokeColor = strokeColor;
      updateStrokeAndShape();
    }
  }

  public ColorStateList getStrokeColor() {
    return strokeColor;
  }

  public void setStrokeWidth(int strokeWidth) {
    if (this.strokeWidth != strokeWidth) {
      this.strokeWidth = strokeWidth;
      updateStrokeAndShape();
    }
  }

  public int getStrokeWidth() {
    return strokeWidth;
  }

  public void setBackgroundTintMode(PorterDuff.Mode backgroundTintMode) {
    if (this.backgroundTintMode != backgroundTintMode) {
      this.backgroundTintMode = backgroundTintMode;
      // A null mode is stored but not pushed, so the drawable keeps its previous mode.
      if (getBackgroundShapeDrawable() != null && this.backgroundTintMode != null) {
        DrawableTintHelper.setTintMode(getBackgroundShapeDrawable(), this.backgroundTintMode);
      }
    }
  }

  public PorterDuff.Mode getBackgroundTintMode() {
    return backgroundTintMode;
  }

  public void setBackgroundTint(ColorStateList backgroundTint) {
    if (this.backgroundTint != backgroundTint) {
      this.backgroundTint = backgroundTint;
      if (getBackgroundShapeDrawable() != null) {
        DrawableTintHelper.setTintList(getBackgroundShapeDrawable(), this.backgroundTint);
      }
    }
  }

  public ColorStateList getBackgroundTint() {
    return backgroundTint;
  }

  /**
   * Takes height before width. With insets of 4 on every side, a 100x48 button gets mask bounds
   * (4, 4, 96, 44).
   */
  public void updateMaskBounds(int height, int width) {
    if (rippleMaskDrawable != null) {
      rippleMaskDrawable.setBounds(insetLeft, insetTop, width - insetRight, height - insetBottom);
    }
  }

  /**
   * Applies the stroke width and color to the background and inner shape drawables.
   */
  public final void updateStrokeAndShape() {
    MaterialShapeDrawable backgroundDrawable = getBackgroundShapeDrawable();
    MaterialShapeDrawable innerDrawable = getInnerShapeDrawable();

    // The inner layer is stroked only when the background layer exists. It shares strokeWidth but
    // uses the surface colour when useSurfaceColor is set, and transparent otherwise.
    if (backgroundDrawable != null) {
      backgroundDrawable.setStroke(strokeWidth, strokeColor);
      if (innerDrawable != null) {
        float innerDrawableStrokeWidth = strokeWidth;
        int innerDrawableStrokeColor =
            useSurfaceColor ? MaterialColors.resolveColor(button, MaterialAttrs.colorSurface) : Color.TRANSPARENT;

        innerDrawable.setStroke(innerDrawableStrokeWidth, innerDrawableStrokeColor);
      }
    }
  }

  /**
   * Applies the shape appearance model to the background, inner and shapeable layers.
   */
  public final void updateShapeAppearance(ShapeAppearanceModel shapeAppearanceModel) {
    if (getBackgroundShapeDrawable() != null) {
      getBackgroundShapeDrawable().setShapeAppearanceModel(shapeAppearanceModel);
    }

    if (getInnerShapeDrawable() != null) {
      getInnerShapeDrawable().setShapeAppearanceModel(shapeAppearanceModel);
    }

    if (getShapeableLayer() != null) {
      getShapeableLayer().setShapeAppearanceModel(shapeAppearanceModel);
    }
  }

  public final InsetDrawable wrapInset(Drawable drawable) {
    return new InsetDrawable(drawable, insetLeft, insetTop, insetRight, insetBottom);
  }

  public final Drawable createBackground() {
    MaterialShapeDrawable backgroundDrawable = new MaterialShapeDrawable(shapeAppearanceModel);
    backgroundDrawable.initializeWithContext(button.getContext());

    // Tint and mode go through DrawableTintHelper so the fill follows backgroundTint's states; a
    // null mode leaves the drawable's default in place.
    DrawableTintHelper.setTintList(backgroundDrawable, backgroundTint);

    if (backgroundTintMode != null) {
      DrawableTintHelper.setTintMode(backgroundDrawable, backgroundTintMode);
    }

    backgroundDrawable.setStroke(strokeWidth, strokeColor);

    // The inner layer has a transparent fill. It is listed first in the LayerDrawable, so it is
    // drawn before the background layer.
    MaterialShapeDrawable foregroundDrawable = new MaterialShapeDrawable(shapeAppearanceModel);
    foregroundDrawable.setTint(Color.TRANSPARENT);

    float foregroundDrawableStrokeWidth = strokeWidth;
    int foregroundDrawableStrokeColor =
        useSurfaceColor ? MaterialColors.resolveColor(button, MaterialAttrs.colorSurface) : Color.TRANSPARENT;

    foregroundDrawable.setStroke(foregroundDrawableStrokeWidth, foregroundDrawableStrokeColor);

    if (IS_LOLLIPOP) {
      // The mask is a white shape built from the same model, so the ripple is limited to the
      // button's outline; the ripple colour is sanitized before use.
      rippleMaskDrawable = new MaterialShapeDrawable(shapeAppearanceModel);
      DrawableTintHelper.setTint(rippleMaskDrawable, Color.WHITE);

      // The ripple wraps the inset stroke and background layers
      backgroundLayers = new RippleDrawable(
          RippleUtils.sanitizeRippleColor(rippleColor),
          wrapInset(new LayerDrawable(new Drawable[] {foregroundDrawable, backgroundDrawable})),
          rippleMaskDrawable);
      return backgroundLayers;
    }

    // Fallback for older devices
    rippleMaskDrawable = new LegacyMaterialDrawable(shapeAppearanceModel);
    DrawableTintHelper.setTintList(
        rippleMaskDrawable, RippleUtils.sanitizeRippleColor(rippleColor));

    // Before API 21 the whole three-layer stack is inset as one drawable, whereas on API 21+ only
    // the ripple's content is inset.
    backgroundLayers =
        new LayerDrawable(new Drawable[] {foregroundDrawable, backgroundDrawable, rippleMaskDrawable});
    return wrapInset(backgroundLayers);
  }

  /** Returns the backing MaterialShapeDrawable for the button. */
  public MaterialShapeDrawable getBackgroundShapeDrawable() {
    return getShapeDrawable(false);
  }

  /**
   * Returns the inner backing MaterialShapeDrawable.
   */
  public final MaterialShapeDrawable getInnerShapeDrawable() {
    return getShapeDrawable(true);
  }

  /** Returns the inner (layer 0) or background (layer 1) shape drawable. */
  public final MaterialShapeDrawable getShapeDrawable(boolean forInnerLayer) {
    // Index 1 is the background layer and index 0 the inner layer in both layouts. On API 21+ the
    // lookup goes through the ripple's layer 0 InsetDrawable into the wrapped LayerDrawable.
    if (backgroundLayers != null && backgroundLayers.getNumberOfLayers() > 0) {
      if (IS_LOLLIPOP) {
        return (MaterialShapeDrawable)
            ((LayerDrawable) ((InsetDrawable) backgroundLayers.getDrawable(0)).getDrawable())
                .getDrawable(!forInnerLayer ? 1 : 0);
      } else {
        return (MaterialShapeDrawable) backgroundLayers.getDrawable(!forInnerLayer ? 1 : 0);
      }
    }
    return null;
  }

  public Shapeable getShapeableLayer() {
    // Both layouts end with the mask: index 2 of the three-layer fallback, or index 1 of the
    // ripple, which holds content plus mask.
    if (backgroundLayers == null || backgroundLayers.getNumberOfLayers() <= 1) {
      return null;
    } else if (backgroundLayers.getNumberOfLayers() > 2) {
      return (Shapeable) backgroundLayers.getDrawable(2);
    } else {
      return (Shapeable) backgroundLayers.getDrawable(1);
    }
  }

  public boolean isBackgroundTintApplied() {
    return backgroundTintApplied;
  }

  public boolean isCheckable() {
    return checkable;
  }

  public void setCheckable(boolean checkable) {
    this.checkable = checkable;
  }

  /**
   * Hands the stored tint and mode to the button's support tint setters and records this in
   * backgroundTintApplied.
   */
  public void applyBackgroundTint() {
    backgroundTintApplied = true;
    button.setSupportBackgroundTintList(backgroundTint);
    button.setSupportBackgroundTintMode(backgroundTintMode);
  }
}
