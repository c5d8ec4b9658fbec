/*
 * Turns a ColorPalette entry into an ARGB int using the colour strings in a ThemeBean, filling
 * gaps with defaults. Background (B) entries start from b1, or a fixed default when b1 is null.
 * They derive tint, overlay and _2 variants by blending a 10% black or white layer, chosen by
 * ColorUtils.isPastel. Material (M) entries use their own colour or a fixed fallback; _1 adds 20%
 * alpha and _2 applies the same background blend. Unhandled entries throw ThemeConfigException.
 */
package unnamed

import com.tuya.smart.theme.config.bean.ThemeBean

object ThemeColorResolver {
    fun resolveColor(type: ColorPalette, themeBean: ThemeBean): Int {
        // Only a null b1 takes the default here. This base is computed for every type, including M
        // entries that never use it.
        val defaultColor = ColorUtils.parseColor(themeBean.colors.b1 ?: "#F8F8F8")
        return when (type) {
            ColorPalette.B1, ColorPalette.B1_2 -> pickColor(type, themeBean.colors.b1, defaultColor)
            ColorPalette.B2, ColorPalette.B2_2 -> pickColor(type, themeBean.colors.b2, defaultColor)
            ColorPalette.B3, ColorPalette.B3_2 -> pickColor(type, themeBean.colors.b3, defaultColor)
            ColorPalette.B4, ColorPalette.B4_2 -> pickColor(type, themeBean.colors.b4, defaultColor)
            ColorPalette.B5, ColorPalette.B5_2 -> pickColor(type, themeBean.colors.b5, defaultColor)
            // B6 has no theme value, so its colour comes only from the b1-based default.
            ColorPalette.B6, ColorPalette.B6_2 -> pickColor(type, "", defaultColor)
            ColorPalette.M1, ColorPalette.M1_1, ColorPalette.M1_2 -> resolveMaterialColor(type, themeBean.colors.m1, themeBean)
            ColorPalette.M2, ColorPalette.M2_1, ColorPalette.M2_2 -> resolveMaterialColor(type, themeBean.colors.m2, themeBean)
            ColorPalette.M3, ColorPalette.M3_1, ColorPalette.M3_2 -> resolveMaterialColor(type, themeBean.colors.m3, themeBean)
            ColorPalette.M4, ColorPalette.M4_1, ColorPalette.M4_2 -> resolveMaterialColor(type, themeBean.colors.m4, themeBean)
            ColorPalette.M5, ColorPalette.M5_1, ColorPalette.M5_2 -> resolveMaterialColor(type, themeBean.colors.m5, themeBean)
            else -> throw ThemeConfigException("Unsupported config type: ${type.name}")
        }
    }

    /**
     * context is the base colour int built from b1, not an Android Context.
     */
    private fun pickColor(type: ColorPalette, colorValue: String?, context: Int): Int =
        when (type) {
            ColorPalette.B1 -> context
            ColorPalette.B1_2 -> resolveBackgroundColor(context)
            ColorPalette.B2, ColorPalette.B3, ColorPalette.B4, ColorPalette.B5 -> resolveTintColor(colorValue, context)
            // Each _2 variant is the plain variant passed once more through
            // resolveBackgroundColor.
            ColorPalette.B2_2, ColorPalette.B3_2, ColorPalette.B4_2, ColorPalette.B5_2 -> resolveBackgroundColor(resolveTintColor(colorValue, context))
            ColorPalette.B6 -> resolveOverlayColor(context)
            ColorPalette.B6_2 -> resolveBackgroundColor(resolveOverlayColor(context))
            else -> throw ThemeConfigException("Unsupported config type: ${type.name}")
        }

    private fun resolveMaterialColor(type: ColorPalette, colorValue: String?, themeBean: ThemeBean): Int {
        // A 0.2 alpha in hex form, used only by the _1 variants.
        val alpha = ColorUtils.alphaToHex(0.2f)
        val value = if (colorValue.isNullOrEmpty()) {
            when (type) {
                ColorPalette.M2, ColorPalette.M2_1, ColorPalette.M2_2 -> "#FF4444"
                ColorPalette.M3, ColorPalette.M3_1, ColorPalette.M3_2 -> "#00CC99"
                ColorPalette.M4, ColorPalette.M4_1, ColorPalette.M4_2 -> "#1989FA"
                // M5 borrows m1 when m1 is non-empty, and otherwise uses the same default as M1.
                ColorPalette.M5, ColorPalette.M5_1, ColorPalette.M5_2 -> if (themeBean.colors.m1 != null && themeBean.colors.m1 != "") themeBean.colors.m1
                    ?: "" else "#FF5A28"
                else -> "#FF5A28"
            }
        } else {
            colorValue
        }
        return when (type) {
            ColorPalette.M1, ColorPalette.M2, ColorPalette.M3, ColorPalette.M4, ColorPalette.M5 -> ColorUtils.parseColor(value)
            ColorPalette.M1_1, ColorPalette.M2_1, ColorPalette.M3_1, ColorPalette.M4_1, ColorPalette.M5_1 -> ColorUtils.parseColor(ColorUtils.buildColorString(value, alpha))
            ColorPalette.M1_2, ColorPalette.M2_2, ColorPalette.M3_2, ColorPalette.M4_2, ColorPalette.M5_2 -> resolveBackgroundColor(ColorUtils.parseColor(value))
            else -> ColorUtils.parseColor(value)
        }
    }

    /**
     * A pastel base gets a 10% black layer blended over it, and any other base gets a 10% white
     * layer.
     */
    private fun resolveBackgroundColor(context: Int): Int {
        val isPastel = ColorUtils.isPastel(context)
        val overlay = if (isPastel) {
            ColorUtils.toArgb(0.1f, 0f, 0f, 0f)
        } else {
            ColorUtils.toArgb(0.1f, 1f, 1f, 1f)
        }
        return ColorUtils.blend(overlay, context)
    }

    private fun resolveTintColor(colorValue: String?, context: Int): Int {
        val isPastel = ColorUtils.isPastel(context)
        // A non-empty theme value wins. Otherwise a pastel base gives plain white, and any other
        // base gets the 10% white blend.
        return if (!colorValue.isNullOrEmpty()) ColorUtils.parseColor(colorValue) else if (isPastel) ColorUtils.parseColor("#FFFFFF") else ColorUtils.blend(ColorUtils.toArgb(0.1f, 1f, 1f, 1f), context)
    }

    private fun resolveOverlayColor(context: Int): Int {
        val isPastel = ColorUtils.isPastel(context)

        // Opaque white is returned for pastel bases. The blend is computed in both cases but used
        // only for non-pastel bases.
        val colorOver: Int = ColorUtils.toArgb(1f, 1f, 1f, 1f)
        val alphaOverlay: Int = ColorUtils.toArgb(0.1f, 1f, 1f, 1f)
        val color: Int = ColorUtils.blend(alphaOverlay, context)
        return if (isPastel) colorOver else color
    }
}
