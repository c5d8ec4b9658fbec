package unnamed

import kotlin.math.floor

object ColorUtils {
    /**
     * The colour bytes pass through /255 and then toArgb's *255 + 0.5 rounding, so they come back
     * unchanged. Only the alpha byte is replaced.
     */
    fun withAlpha(color: Int, alpha: Float): Int {
        return toArgb(alpha, red(color) / 255f, green(color) / 255f, blue(color) / 255f)
    }

    /**
     * alpha value to hex
     */
    fun alphaToHex(alpha: Float): String {
        return toHex(ColorUtils.toChannel(alpha))
    }


    /**
     * A single hex digit is padded, so 10 gives "0a" and 200 gives "c8". Longer strings keep only
     * their first two characters.
     */
    fun toHex(num: Int): String {
        val str = Integer.toString(num, 16)
        return if (str.length > 1) str.substring(0, 2) else "0$str"
    }

    /**
     * 判断是否不是 柔和色
     */
    fun isNotPastel(color: Int): Boolean {
        return !isPastel(color)
    }

    /**
     * 判断是否是 柔和色 (低饱和度、高明度)
     */
    fun isPastel(color: Int): Boolean {
        // Convert the RGB values to the HSV color model
        val hsv: FloatArray? = rgbToHsv(red(color), green(color), blue(color))

        // Check if the color is pastel
        return hsv != null && hsv.size == 3 && hsv[1] >= 0 && hsv[1] <= 0.4 && hsv[2] >= 0.6 && hsv[2] <= 1
    }


    /**
     * 源色叠加目标色
     */
    fun blend(source: Int, target: Int): Int {
        val sA: Float = alpha(source) / 255f
        val sR: Float = red(source) / 255f
        val sG: Float = green(source) / 255f
        val sB: Float = blue(source) / 255f

        val dA: Float = alpha(target) / 255f
        val dR: Float = red(target) / 255f
        val dG: Float = green(target) / 255f
        val dB: Float = blue(target) / 255f

        // unpremultipled formula:
        val a = 1 - (1 - dA) * (1 - sA)
        // This is source-over in unpremultiplied form. An opaque source (sA = 1) gives a = 1 and
        // returns the source colour.
        val r = (sR * sA + dR * (1 - sA) * dA) / a
        val g = (sG * sA + dG * (1 - sA) * dA) / a
        val b = (sA * sB + (1 - sA) * dB * dA) / a

        return toArgb(a, r, g, b)
    }



    /**
     * 将 rgb 转换为 带有 alpha 值的 16进制颜色值字符串 (#aarrggbb)
     */
    fun buildColorString(colorRGB: String, alphaHex: String): String {
        // Length 7 means #rrggbb and gets alphaHex in front. Length 9 already carries alpha, so
        // alphaHex is ignored. For example, "#112233" with "80" gives "#80112233".
        if (colorRGB.length != 7 && colorRGB.length != 9) throw IllegalArgumentException("Unknown color")
        val result = StringBuilder("#")
        if (colorRGB.length == 7) {
            result.append(alphaHex)
        }
        result.append(colorRGB.replace("#", ""))
        return result.toString()
    }
    /**
     *  解析 #aarrggbb / #rrggbb 颜色字符串为  Color  Int
     */
    fun parseColor(colorString: String): Int {
        // An empty string throws StringIndexOutOfBoundsException here, not
        // IllegalArgumentException.
        if (colorString[0] == '#') {
            // Use a long to avoid rollovers on #ffXXXXXX
            var color = colorString.substring(1).toLong(16)
            if (colorString.length == 7) {

                // Set the alpha value
                color = color or 0x00000000ff000000
            } else require(colorString.length == 9) { "Unknown color" }
            // Only the low 32 bits are kept. For example, "#80FF0000" becomes the negative Int
            // 0x80FF0000.
            return color.toInt()
        }
        throw IllegalArgumentException("Unknown color")
    }

    /**
     * Scales by 256, floors, then clamps to 0..255. For example, 0.5 gives 128 and 1.0 gives 256,
     * which is clamped to 255.
     */
    fun toChannel(value: Float): Int {
        return floor((value * 256f).toDouble())
            .coerceAtLeast(0.0)
            .coerceAtMost(255.0)
            .toInt()
    }
    /**
     * alpha 值
     */
    fun alpha(color: Int): Int = color ushr 24

    fun blue(color: Int): Int = color and 0xFF

    fun green(color: Int): Int = (color shr 8) and 0xFF

    /**
     * r 值 [0-255]
     */
    fun red(color: Int): Int = (color shr 16) and 0xFF

    /**
     * Each component must be in 0..1 so its rounded value fits in 8 bits. The +0.5 rounds to
     * nearest, so 0.5 gives 128.
     */
    fun toArgb(alpha: Float, red: Float, green: Float, blue: Float): Int {
        return ((alpha * 255.0f + 0.5f).toInt() shl 24) or
                ((red * 255.0f + 0.5f).toInt() shl 16) or
                ((green * 255.0f + 0.5f).toInt() shl 8) or
                (blue * 255.0f + 0.5f).toInt()
    }


    /**
     * Convert RGB components to its [*HSV*][rgbToHsv]
     * components.
     *
     * @param red red component value [0..255]
     * @param green green component value [0..255]
     * @param blue blue component value [0..255]
     * @param hsv 3 element array which receives the HSV components;
     * a new array is used when null.
     */
    fun rgbToHsv(
        red: Int,
        green: Int,
        blue: Int,
        hsv: FloatArray? = null,
    ): FloatArray? {
        // A caller-supplied array is overwritten and returned.
        val nHsv = hsv ?: FloatArray(3)

        val cMax = maxOf(maxOf(red, green), blue)
        val cMin = minOf(minOf(red, green), blue)

        nHsv[2] = cMax.toFloat() / 255f // v
        nHsv[1] = if (cMax != 0) (cMax - cMin).toFloat() / cMax else 0f // s


        val sat = nHsv[1]
        // A grey has zero saturation, so its hue is fixed at 0. This also avoids dividing by a
        // zero delta.
        nHsv[0] = if (sat == 0f) {
            0f
        } else {
            val delta = (cMax - cMin).toFloat()
            val redDist = (cMax - red) / delta
            val greenDist = (cMax - green) / delta
            val blueDist = (cMax - blue) / delta

            // Hue is in 0..1, not degrees. Pure blue (0,0,255) gives 4/6 ≈ 0.667. (255,0,128)
            // gives about -0.084, which wraps to about 0.916.
            val h = when {
                red == cMax -> blueDist - greenDist
                green == cMax -> 2f + redDist - blueDist
                else -> 4f + greenDist - redDist
            } / 6f
            if (h < 0f) h + 1f else h
        }
        return nHsv
    }

}
