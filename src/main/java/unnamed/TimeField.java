/*
 * Declared HOUR before MINUTE, so ordinal and compareTo put hours first.
 */
package unnamed;

/**
 * The time wheels a picker shows: hours only, or hours and minutes.
 */
public enum TimeField {
    HOUR, MINUTE
}
