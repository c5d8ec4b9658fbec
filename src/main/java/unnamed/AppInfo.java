/*
 * Describes a keyed record with a code, source, duration, timestamp and string extras, built
 * through an abstract Builder whose concrete class here is AppInfoImpl.Builder. Extras are held as
 * strings: the put methods format numbers, and the typed getters parse them back on read.
 * toBuilder starts a new builder from an existing record.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class AppInfo {
    public static Builder createBuilder() {
        AppInfoImpl.Builder builder = new AppInfoImpl.Builder();
        // Seeds an empty map so putString, putInt and putLong work before any setExtras call.
        builder.setExtras(new HashMap());
        return builder;
    }

    public abstract Integer getCode();

    public abstract Map<String, String> getExtras();

    public final Map<String, String> getExtrasReadOnly() {
        // A read-only view, not a copy, so later changes to the backing map still show through.
        return Collections.unmodifiableMap(getExtras());
    }

    public abstract long getDuration();

    public abstract InfoSource getSource();

    public final String getString(String key) {
        String value = getExtras().get(key);
        // A missing key yields the empty string rather than null.
        return value == null ? "" : value;
    }

    public final int getInt(String key) {
        String value = getExtras().get(key);
        // A missing key yields 0; a stored value that is not a decimal int, such as "12.5", makes
        // Integer.valueOf throw NumberFormatException.
        return value == null ? 0 : Integer.valueOf(value).intValue();
    }

    public final long getLong(String key) {
        String value = getExtras().get(key);
        // Same rules as getInt, parsed as a long.
        return value == null ? (long) 0 : Long.valueOf(value).longValue();
    }

    public abstract long getTimestamp();

    public abstract String getKey();

    public Builder toBuilder() {
        AppInfoImpl.Builder builder = new AppInfoImpl.Builder();
        builder.setKey(getKey());
        builder.setCode(getCode());
        builder.setSource(getSource());
        builder.setDuration(getDuration());
        builder.setTimestamp(getTimestamp());
        // Extras are copied into a new HashMap, so puts on the builder leave this record's map
        // untouched.
        builder.setExtras(new HashMap(getExtras()));
        return builder;
    }

    public abstract static class Builder {
        public abstract AppInfo build();

        public abstract Map<String, String> getExtras();

        /**
         * Writes into whatever map getExtras returns, so a map must already be set; createBuilder
         * and toBuilder both set one.
         */
        public final Builder putString(String key, String value) {
            getExtras().put(key, value);
            return this;
        }

        public final Builder putLong(String key, long value) {
            getExtras().put(key, String.valueOf(value));
            return this;
        }

        public final Builder putInt(String key, int value) {
            getExtras().put(key, String.valueOf(value));
            return this;
        }

        public abstract Builder setCode(Integer code);

        public abstract Builder setDuration(long duration);

        public abstract Builder setExtras(Map<String, String> extras);

        public abstract Builder setKey(String key);

        public abstract Builder setSource(InfoSource source);

        public abstract Builder setTimestamp(long timestamp);
    }
}
