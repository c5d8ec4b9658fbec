/*
 * Holds named int constants for array resources so callers can refer to each array by name. There
 * is no logic, and each distinct value stands on its own rather than being derived from its
 * neighbours.
 */
package unnamed;

public final class ArrayResourceIds {
    public static final int checkbox = 2130903041;
    public static final int country_codes = 2130903042;
    public static final int pref_language_list_region = 2130903045;
    public static final int pref_language_list_titles = 2130903046;
    public static final int pref_language_list_values = 2130903047;
    public static final int preferences_front_light_values = 2130903048;
    public static final int setting_lang_list = 2130903049;
    public static final int username_colors = 2130903050;
    public static final int weekday = 2130903051;
}
