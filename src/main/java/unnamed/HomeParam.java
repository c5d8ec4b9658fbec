/*
 * Reads the serializable "homeParam" extra back from an intent. A null intent or an extra of
 * another type gives null instead of a failed cast.
 */
package unnamed;

import android.content.Intent;

import java.io.Serializable;

/**
 * Parameters of the home handed over in an intent (extra "homeParam").
 */
public class HomeParam implements Serializable {

    /** The intent's home parameters, or null when it carries none. */
    public static HomeParam parse(Intent intent) {
        Object param = intent == null ? null : intent.getSerializableExtra("homeParam");
        return param instanceof HomeParam ? (HomeParam) param : null;
    }
}
