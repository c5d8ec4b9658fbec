/*
 * Converts compact string encodings into Android colors, drawables and sizes: "#" starts a hex
 * color, "@" or "?" followed by a decimal id names a resource or theme attribute, and "px", "dip"
 * or "%" suffixes mark plain numbers. parseColorStateList and parseDrawable dispatch on the prefix
 * and share resolveTypedValue, and resolveDrawable then inflates XML, loads a PNG or wraps a
 * color. Integer.parseInt throws on a non-numeric id.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.core.content.ContextCompat

object CompileValueParser {
    /**
     * Returns null for any other prefix or an id of 0. An "@" color resource becomes a
     * single-color list, while other types, such as a selector, load as a full ColorStateList.
     */
    fun parseColorStateList(context: Context, colorCompileValue: String, theme: Resources.Theme?): ColorStateList? {
        var list: ColorStateList? = null
        if (colorCompileValue.startsWith("#")) {
            list =  ColorStateList.valueOf(Color.parseColor(normalizeHexColor(colorCompileValue)))
        } else if (colorCompileValue.startsWith("@")) {
            val id = Integer.parseInt(colorCompileValue.replace("@", ""))
            if (id != 0) {
                val value = TypedValue()
                context.resources.getValue(id, value, true)

                list = if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                    ColorStateList.valueOf(ContextCompat.getColor(context, id))
                } else {
                    ContextCompat.getColorStateList(context, id)
                }
            }
        } else if (colorCompileValue.startsWith("?")) {
            val id = Integer.parseInt(colorCompileValue.replace("?", ""))
            if (id != 0) {
                val value: TypedValue = resolveTypedValue(id, context, theme)
                // An attribute that points to a resource takes that resource's color, an inline
                // color uses its data, and anything else yields null.
                list = if (value.resourceId != 0) {
                    ColorStateList.valueOf(ContextCompat.getColor(context, value.resourceId))
                } else if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                    ColorStateList.valueOf(value.data)
                } else {
                    null
                }
            }
        }
        return list
    }

    /**
     * Follows the same prefix rules as parseColorStateList: "#" becomes a ColorDrawableBuilder
     * result, and an unknown prefix or an id of 0 returns null.
     */
    fun parseDrawable(context: Context, drawableCompileValue: String, theme: Resources.Theme?): Drawable? {
        if (drawableCompileValue.startsWith("#")) {
            val builder = ColorDrawableBuilder()
            builder.setColor(Color.parseColor(normalizeHexColor(drawableCompileValue)))
            return builder.build()
        }
        if (drawableCompileValue.startsWith("@")) {
            val id = Integer.parseInt(drawableCompileValue.replace("@", ""))
            if (id == 0) {
                return null
            }
            val value = TypedValue()
            context.resources.getValue(id, value, true)
            return resolveDrawable(context, value, theme)
        }
        if (!drawableCompileValue.startsWith("?")) {
            return null
        }
        val id = Integer.parseInt(drawableCompileValue.replace("?", ""))
        if (id == 0) {
            return null
        }
        val value: TypedValue = resolveTypedValue(id, context, theme)
        return resolveDrawable(context, value, theme)
    }

    /**
     * Left-pads the digits after "#" with zeros to eight digits. For example, "#FFF" has length 4,
     * gets 9 - 4 = 5 zeros and becomes "#00000FFF", whose alpha byte is 00. A string of length 8
     * gains one zero. Lengths 1 or 9 and above, and strings without "#", are returned unchanged.
     */
    fun normalizeHexColor(s: String): String {
        var result: String
        if (s.startsWith("#")) {
            val length = s.length
            if (2 <= length && length <= 7) {
                val sb = StringBuilder()
                for (index in 0 until 9 - s.length) {
                    sb.append("0")
                }
                result = "#$sb%s"
                val value: String = s.substring(1)
                result = String.format(result, value)
            } else {
                if (s.length != 8) {
                    return s
                }
                result = "#0" + s.substring(1)
            }
        } else {
            result = s
        }
        return result
    }


    /**
     * "@" reads Resources.getDimension, and "?" resolves against context.theme, not a passed
     * theme, giving 0 unless the result is a dimension. "px" truncates, so "1.5px" gives 1, and
     * "dip" goes through dpToPx. Anything else, such as "8dp", returns 0.
     */
    fun resolveDimensionPixels(context: Context, dpCompileValue: String): Int {
        if (dpCompileValue.startsWith("@")) {
            return context.resources.getDimension(
                Integer.parseInt(dpCompileValue.replace("@", ""))
            ).toInt()
        }

        if (dpCompileValue.startsWith("?")) {
            val attrId = Integer.parseInt(dpCompileValue.replace("?", ""))
            var outValue: TypedValue = TypedValue()
            if (context.theme.resolveAttribute(attrId, outValue, true)) {
                if (outValue.type == TypedValue.TYPE_DIMENSION) {
                    return getTypedValueDimension(context, outValue).toInt()
                }
            }
            return 0
        }

        if (dpCompileValue.contains("px")) {
            return dpCompileValue.replace("px", "").toFloat().toInt()
        }

        if (dpCompileValue.contains("dip")) {
            return dpToPx(
                context,
                dpCompileValue.replace("dip", "").toFloat()
            )
        }

        return 0
    }

    /**
     * "50%" gives 0.5; non-numeric text throws NumberFormatException.
     */
    fun parseFloatValue(floatCompileValue: String): Float {
        return if (floatCompileValue.contains("%")) {
           floatCompileValue.replace("%", "").toFloat() / 100
        } else {
            floatCompileValue.toFloat()
        }
    }

    /**
     * Both "0x11" and "0X11" give 17.
     */
    fun parseHexValue(gravityRes: String): Int {
        return gravityRes.replace("^0[x|X]".toRegex(), "").toInt(16)
    }

    // 辅助方法
    fun dpToPx(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * Any type other than a dimension gives 0, the same result as a zero-sized dimension.
     */
    fun getTypedValueDimension(context: Context, outValue: TypedValue): Float {
        return if (outValue.type == TypedValue.TYPE_DIMENSION) {
            outValue.getDimension(context.resources.displayMetrics)
        } else {
            0f
        }
    }

    /**
     * A referenced resource is read as one color or as a full ColorStateList, depending on its
     * type, and an inline value uses data. A color of 0 from the single-color paths returns null.
     */
    fun resolveColorStateList(context: Context, outValue: TypedValue): ColorStateList? {
        val color: Int
        if (outValue.resourceId != 0) {
            if (outValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && outValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                color = ContextCompat.getColor(context, outValue.resourceId)
            } else {
                return ContextCompat.getColorStateList(context, outValue.resourceId)
            }
        } else {
            color = outValue.data
        }

        return if (color == 0) null else ColorStateList.valueOf(color)
    }

    /**
     * With a theme, the id is first resolved as an attribute and falls back to a resource lookup;
     * without a theme it is only a resource lookup.
     */
    fun resolveTypedValue(id: Int, context: Context, theme: Resources.Theme?): TypedValue {
        val value = TypedValue()
        if (theme != null) {
            if (!theme.resolveAttribute(id, value, true)) {
                context.resources.getValue(id, value, true)
            }
        } else {
            context.resources.getValue(id, value, true)
        }
        return value
    }

    /**
     * Any "@" in the string triggers a resource type check; otherwise only a "dip" suffix counts,
     * so "12px" gives false.
     */
    fun isDimensionValue(context: Context, dpCompileValue: String): Boolean {
        return if (dpCompileValue.contains("@")) {
            val value = dpCompileValue.replace("@", "")
            val outValue = TypedValue()
            // This overload looks the value up by resource id, using the decimal text left after
            // removing "@".
            context.resources.getValue(Integer.parseInt(value), outValue, true)
            outValue.type == TypedValue.TYPE_DIMENSION
        } else {
            dpCompileValue.contains("dip")
        }
    }

    /**
     * String values are file paths: ".xml" inflates through ElementParser and DrawableBuilder,
     * ".png" loads via ContextCompat, and other extensions give null. All other values are read as
     * colors and drawn with the list's default color.
     */
    fun resolveDrawable(context: Context, outValue: TypedValue, theme: Resources.Theme?): Drawable? {
        var drawable: Drawable? = null
        if (outValue.type == TypedValue.TYPE_STRING) {
            when {
                outValue.string.endsWith(".xml") -> {
                    val element = ElementParser.parse(context.resources.getXml(outValue.resourceId))
                    drawable = DrawableBuilder.build(context, element, theme)
                }

                outValue.string.endsWith(".png") -> {
                    drawable = ContextCompat.getDrawable(context, outValue.resourceId)
                }
            }
        } else {
            val colorStateList = resolveColorStateList(context, outValue)
            if (colorStateList != null) {
                val builder = ColorDrawableBuilder()
                builder.setColor(colorStateList.defaultColor)
                drawable = builder.build()
            }
        }
        return drawable
    }

    /**
     * Removes any "@" and looks the name up in the "android" package, not the app's own;
     * getIdentifier returns 0 when nothing matches.
     */
    @SuppressLint("DiscouragedApi")
    fun getResourceId(context: Context, idName: String, type: String): Int {
        // 处理包含 "@" 的情况
        val packageName = idName
        val realIdName = if (idName.contains("@")) {
            idName.replace("@", "")
        } else {
            packageName
        }
        return context.resources.getIdentifier(realIdName, type, "android")
    }
}
