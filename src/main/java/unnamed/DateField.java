package unnamed;

/**
 * The finest date wheel a picker shows: year; year and month; or year, month and day.
 */
public enum DateField {
    YEAR, MONTH, DAY
}
