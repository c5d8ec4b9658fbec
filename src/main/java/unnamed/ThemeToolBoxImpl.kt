/*
 * Implements IThemeToolBox by forwarding each call unchanged to the ColorAlphaUtil method of the
 * same name. All color, text color, theme and alpha logic lives there, and this class holds no
 * state.
 */
package unnamed

import com.tuya.smart.theme.core.extension.IThemeToolBox

internal class ThemeToolBoxImpl : IThemeToolBox {
    override fun getColor(colorRGB: Int): Int {
        return ColorAlphaUtil.getColor(colorRGB)
    }

    override fun getTextColor(textColor: Int): Int {
        return ColorAlphaUtil.getTextColor(textColor)
    }

    override fun isDarkTheme(darkColor: Int): Boolean {
        return ColorAlphaUtil.isDarkTheme(darkColor)
    }

    override fun isLightTheme(lightColor: Int): Boolean {
        return ColorAlphaUtil.isLightTheme(lightColor)
    }

    override fun getAlpha(alpha: Int): Int {
        return ColorAlphaUtil.getAlpha(alpha)
    }
}
