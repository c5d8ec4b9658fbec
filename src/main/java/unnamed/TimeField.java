package unnamed;

/**
 * The finest time wheel a picker shows: the hour only, or hour and minute.
 */
public enum TimeField {
    HOUR, MINUTE
}
