/*
 * Applies a style description, given as a JSON string, to a TYAreaEditText widget. setStyleJson
 * stores the string, and applyStyle later turns it through CacheHelper into an AreaEditTextStyle
 * whose colors, sizes and typefaces are pushed onto the widget. applyStyle reads whatever string
 * was last set, so setStyleJson must be called first for anything to change.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.tuya.smart.api.ConfigLoadDelegate;
import com.tuya.smart.widget.TYAreaEditText;

public class AreaEditTextStyler implements ConfigLoadDelegate {
    public String styleJson;
    public TYAreaEditText editText;

    public AreaEditTextStyler(TYAreaEditText editText) {
        this.editText = editText;
    }

    public void setStyleJson(String styleJson) {
        this.styleJson = styleJson;
    }

    /**
     * Does nothing when the string is empty, the widget is null or no style bean comes back. Each
     * attribute is applied on its own, so a color that parses to 0 is skipped and the widget keeps
     * its current color for that part.
     */
    public void applyStyle() {
        if (!TextUtils.isEmpty(styleJson) && editText != null) {
            AreaEditTextStyle styleBean = (AreaEditTextStyle) CacheHelper.getCachedBean(styleJson, AreaEditTextStyle.class);
            if (styleBean != null) {
                int hintColor = ColorParser.parseColor(styleBean.hintColor);
                if (hintColor != 0) {
                    editText.setHintTextColor(hintColor);
                }

                int textColor = ColorParser.parseColor(styleBean.textColor);
                if (textColor != 0) {
                    editText.setTextColor(textColor);
                }

                int areaColor = ColorParser.parseColor(styleBean.numberAreaColor);
                if (areaColor != 0) {
                    editText.setNumberAreaColor(areaColor);
                }

                // parse yields a pair: index 0 is treated as a size and applied only when
                // positive, and index 1 as a Typeface style constant applied only when non-zero.
                // Because of that, the plain style 0 never overrides the current typeface.
                int[] textStyles = FontStyleParser.parse(styleBean.textStyle);
                if (textStyles[0] > 0) {
                    editText.setTextSize(TextSizeConverter.convert(editText.getContext(), textStyles[0]));
                }
                if (textStyles[1] != 0) {
                    editText.setTypeface(Typeface.defaultFromStyle(textStyles[1]));
                }

                int[] numberStyles = FontStyleParser.parse(styleBean.numberStyle);
                if (numberStyles[0] > 0) {
                    editText.setNumberTextSize(TextSizeConverter.convert(editText.getContext(), numberStyles[0]));
                }
                if (numberStyles[1] != 0) {
                    editText.setNumberTypeface(Typeface.defaultFromStyle(numberStyles[1]));
                }
            }
        }
    }
}
