/*
 * Sets the app resources' locale to the language picked in the settings list; refresh then
 * recreates the screen so its text reloads.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * The app's language by its index in the language list (setting_lang_list): 0 follows the system.
 */
public class LocaleHelper {
    /**
     * Index 0 is null and stands for the system entry.
     */
    static final String[] LANGUAGES = {null, "en", "zh", "es"};

    public static void applyLanguage(Application application, int index) {
        // Index 2 gives zh. Index 0, a negative index, or one past the end (4) keeps
        // Locale.getDefault.
        Locale locale = index > 0 && index < LANGUAGES.length ? new Locale(LANGUAGES[index]) : Locale.getDefault();
        Configuration config = new Configuration(application.getResources().getConfiguration());
        config.setLocale(locale);
        // Only the application's resources change; screens already drawn keep their text until
        // refresh.
        application.getResources().updateConfiguration(config, application.getResources().getDisplayMetrics());
    }

    /** Shows the screen again in the language now set. */
    public static void refresh(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).recreate();
        }
    }
}
