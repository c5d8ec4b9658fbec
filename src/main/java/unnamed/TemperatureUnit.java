/*
 * Chooses the temperature unit. A unit saved with saveUnit takes priority. Without one, the
 * default country code picks Fahrenheit for the listed codes and Celsius for all others. getUnit
 * returns either the saved string or one of the two symbol strings. isFahrenheit compares that
 * result with SYMBOL_FAHRENHEIT, and getUnitSymbol turns it into a unit name.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;

public class TemperatureUnit {

    public static ArrayList<String> fahrenheitCountryCodes;

    public static String UNIT_FAHRENHEIT;
    public static String UNIT_CELSIUS;
    public static String SYMBOL_FAHRENHEIT;
    public static String SYMBOL_CELSIUS;

    static {
        fahrenheitCountryCodes = new ArrayList<>();
        fahrenheitCountryCodes.add("1"); // US
        fahrenheitCountryCodes.add("1242"); // Bahamas
        fahrenheitCountryCodes.add("501"); // Belize
        fahrenheitCountryCodes.add("1345"); // Cayman Islands
        fahrenheitCountryCodes.add("680"); // Palau

        UNIT_FAHRENHEIT = "fahrenheit";
        UNIT_CELSIUS = "celsius";

        SYMBOL_FAHRENHEIT = "\u2109";
        SYMBOL_CELSIUS = "\u2103";
    }

    public static void saveUnit(String unit) {
        PreferencesUtil.set("tempUnit", unit);
    }

    public static String getUnit() {
        String savedUnit = PreferencesUtil.getString("tempUnit");
        // A null or empty saved value falls through to the country-based default.
        if (!TextUtils.isEmpty(savedUnit)) {
            return savedUnit;
        }
        String countryCode = CountryUtils2.getDefaultCountryCode(TuyaSdk.getApplication());
        // The match is an exact string compare. For example, code "1" gives SYMBOL_FAHRENHEIT,
        // while "44" gives SYMBOL_CELSIUS.
        if (fahrenheitCountryCodes.contains(countryCode)) {
            return SYMBOL_FAHRENHEIT;
        } else {
            return SYMBOL_CELSIUS;
        }
    }

    public static boolean isFahrenheit() {
        // A saved value is true here only if it equals SYMBOL_FAHRENHEIT. Anything else counts as
        // Celsius.
        return TextUtils.equals(getUnit(), SYMBOL_FAHRENHEIT);
    }

    /**
     * Returns UNIT_FAHRENHEIT or UNIT_CELSIUS, based on isFahrenheit.
     */
    public static String getUnitSymbol(){
        String unit = "";
        if(TemperatureUnit.isFahrenheit()){
            unit = TemperatureUnit.UNIT_FAHRENHEIT;
        }else{
            unit = TemperatureUnit.UNIT_CELSIUS;
        }
        return unit;
    }
}
