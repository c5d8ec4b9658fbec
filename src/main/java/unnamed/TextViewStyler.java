/*
 * Styles a TextView from XML attributes and an optional JSON config. The constructor reads corner
 * radius, border width, border color and background tint; setConfig stores the JSON and calls
 * refresh. refresh parses a default bean and a state bean. It then resolves colors and radius into
 * shared fields, builds the shape background from them, and applies padding, text color and text
 * style. The public setters change one field and rebuild only the background, and a TYButton gets
 * a default tint and half-height corners.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.tuya.smart.widget.TYButton;
import com.tuya.smart.widget.api.ITYLabelConfig;
import com.tuya.smart.widget.bean.TYTextViewBean;

public class TextViewStyler implements ITYLabelConfig {
  public final TextView textView;
  public final Context context;

  /**
   * Corner radius from the TYTextView_cornerRadius attribute, -1 when unset.
   */
  public float defaultCornerRadius = -1;

  /** The border width of the view. */
  public float borderWidth;

  /** The border color of the view. */
  public ColorStateList borderColor;

  /**
   * The background tint of the view.
   */
  public ColorStateList backgroundColor;

  /**
   * Resolved radius read by applyBackground; set by applyColors or setCornerRadius.
   */
  public float cornerRadius;

  /**
   * bean holds the default styling and stateBean the state styling; both are null when configJson
   * is empty.
   */
  public TYTextViewBean bean, stateBean;
  public String configJson;

  public TextViewStyler(TextView view, AttributeSet attrs) {
    this.textView = view;
    context = view.getContext();

    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TYTextView);
    // -1 is the unset marker that applyColors tests before falling back to defaultRadius.
    defaultCornerRadius = a.getDimension(R.styleable.TYTextView_cornerRadius, -1);
    borderWidth = a.getDimension(R.styleable.TYTextView_borderWidth, 0);
    borderColor = a.getColorStateList(R.styleable.TYTextView_borderColor);
    ColorStateList bg = ViewCompat.getBackgroundTintList(textView);
    // A button with no tint falls back to tvbutton_default_bgcolor; other views keep their tint,
    // which may be null.
    if (isButton()) {
      backgroundColor =  null == bg
          ? ColorStateList.valueOf(ColorResources.getColor(context, R.color.tvbutton_default_bgcolor))
          : ViewCompat.getBackgroundTintList(textView);
    } else {
      backgroundColor = bg;
    }
    a.recycle();
  }

  @Override
  public void setConfig(String configJson) {
    this.configJson = configJson;
    refresh();
  }

  public final void applyColors() {
    // buttons default to fully rounded ends
    int defaultRadius = isButton() ? textView.getMeasuredHeight() / 2 : 0;
    // A bean width of 0 counts as unset and keeps the current width.
    borderWidth = bean != null && bean.getBorderWidth(context) != 0
        ? bean.getBorderWidth(context) : borderWidth;

    // Priority is the bean radius when it is not -1, then the attribute radius, then
    // defaultRadius; with no bean, attribute -1 and button height 40, the result is 20.
    cornerRadius = bean != null && -1 != bean.getCornerRadius(context, -1)
        ? bean.getCornerRadius(context, defaultRadius)
        : (-1 == defaultCornerRadius ? defaultRadius : defaultCornerRadius);

    // A missing bean passes 0; when pickColorStates returns null the previous border color is
    // kept.
    ColorStateList stateList = ColorStateListUtils.pickColorStates(
        bean == null ? 0 : bean.getBorderBGColor(),
        stateBean == null ? 0 : stateBean.getBorderBGColor());
    borderColor = null != stateList ? stateList : borderColor;

    stateList = ColorStateListUtils.pickColorStates(
        bean == null ? 0 : bean.getBackgroundColor(),
        stateBean == null ? 0 : stateBean.getBackgroundColor());
    backgroundColor = null != stateList ? stateList : backgroundColor;
  }

  public final void applyPadding() {
    // Padding is set only when the bean reports a padding config; otherwise the view's padding
    // stays.
    if (null != bean && bean.hasPaddingConfig()) {
      textView.setPadding(bean.getLeftPadding(context),
          bean.getTopPadding(context),
          bean.getRightPadding(context),
          bean.getBottomPadding(context));
    }
  }

  public final void applyTextColor() {

    // text color tint
    ColorStateList textColor = ColorStateListUtils.pickColorStates(
        bean == null ? 0 : bean.getColor(),
        stateBean == null ? 0 : stateBean.getColor());
    if (null != textColor) {
      textView.setTextColor(textColor);
    }
  }

  public final void applyTextStyle() {

    if (null == bean) return;

    // Applied in dip units; sizes of zero or less are ignored.
    if (bean.getTextSize(context) > 0) {
      textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bean.getTextSize(context));
    }

    textView.setTypeface(bean.getTypeface());

    int lineSpace = bean.getLineSpace();
    if (lineSpace > 0) {
      // lineSpace is added as extra spacing with a multiplier of 1.0.
      textView.setLineSpacing(lineSpace, 1.0f);
    }

    textView.setGravity(bean.gravity(textView.getGravity()));

    int overflow = bean.getTextOverflow();
    // 0 gives an end ellipsis and 1 a marquee, both single-line; other values leave ellipsizing
    // untouched.
    if (0 == overflow) {
      textView.setEllipsize(TextUtils.TruncateAt.END);
      textView.setSingleLine();
    } else if (1 == overflow) {
      textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
      textView.setSingleLine();
    }
  }

  public final void refresh() {
    boolean noConfig = TextUtils.isEmpty(configJson);
    bean = noConfig ? null : (TYTextViewBean) CacheHelper.parseDefault(configJson, TYTextViewBean.class);
    stateBean = noConfig ? null : (TYTextViewBean) CacheHelper.parseState(configJson, TYTextViewBean.class);

    // applyColors must run before applyBackground, which reads the fields it sets.
    applyColors();
    applyBackground();
    applyPadding();
    applyTextColor();
    applyTextStyle();
  }

  public final boolean isButton() {
    return textView instanceof TYButton;
  }

  public final void applyBackground() {
    ShapeBackgroundDrawable backgroundDrawable;
    // An existing ShapeBackgroundDrawable is reused, so repeated refreshes update it in place.
    if (textView.getBackground() instanceof ShapeBackgroundDrawable) {
      backgroundDrawable = (ShapeBackgroundDrawable) textView.getBackground();
    } else {
      backgroundDrawable = new ShapeBackgroundDrawable();
    }

    boolean shouldUpdateBackgroundDrawable = false;
    // With both border width and radius at 0 neither background nor tint is touched, so an earlier
    // shape stays on the view.
    if (0 < borderWidth || 0 < cornerRadius) {
      shouldUpdateBackgroundDrawable = true;
      ShapeAppearanceModel.Builder modelBuilder = ShapeAppearanceModel.builder();
      modelBuilder.setAllCorners(CornerFamily.ROUNDED, cornerRadius);
      backgroundDrawable.setShapeAppearanceModel(modelBuilder.build());
      backgroundDrawable.setBorderWidth(borderWidth);
      backgroundDrawable.setBorderColor(borderColor);
      ColorStateList bgBackgroundColor = backgroundColor;
      // A null tint leaves the view's current tint.
      if (bgBackgroundColor != null) {
        ViewCompat.setBackgroundTintList(textView, bgBackgroundColor);
      }
    }
    if (shouldUpdateBackgroundDrawable) {
      textView.setBackground(backgroundDrawable);
    }
  }

  public void setBorderWidth(float width) {
    // An unchanged width skips the rebuild.
    boolean readjust = borderWidth == width;
    if (!readjust) {
      borderWidth = width;
      applyBackground();
    }
  }

  public void setCornerRadius(float radius) {
    boolean readjust = cornerRadius == radius;

    if (!readjust) {
      cornerRadius = radius;
      applyBackground();
    }
  }

  public void setBorderColor(int color) {
    setBorderColor(ColorStateList.valueOf(color));
  }

  public void setBorderColor(ColorStateList color) {
    // Always rebuilds, but the change shows only when border width or radius is above 0.
    borderColor = color;
    applyBackground();
  }

  public void setBackgroundColor(int color) {
    setBackgroundColor(ColorStateList.valueOf(color));
  }

  public void setBackgroundColor(ColorStateList color) {
    backgroundColor = color;
    applyBackground();
  }
}
