/*
 * Declared from fewest wheels to most: YEAR, MONTH, DAY.
 */
package unnamed;

/**
 * The date wheels a picker shows: the year only, year and month, or year, month and day.
 */
public enum DateField {
    YEAR, MONTH, DAY
}
