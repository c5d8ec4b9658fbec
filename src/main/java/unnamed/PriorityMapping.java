/*
 * Two-way lookup between EventPriority constants and the integers 0, 1 and 2, built once in a
 * static block: the EnumMap is filled first and the SparseArray is then filled from its entries.
 */
package unnamed;

import android.util.SparseArray;

import java.util.EnumMap;

/**
 * 优先级映射
 * Maps priority values to integers and back.
 */
public final class PriorityMapping {

    public static SparseArray<EventPriority> valueToPriority = new SparseArray<>();

    public static EnumMap<EventPriority, Integer> priorityToValue = new EnumMap<>(EventPriority.class);

    static {
        // DEFAULT 0, VERY_LOW 1, HIGHEST 2; a constant left out here makes toValue throw
        // IllegalStateException.
        priorityToValue.put(EventPriority.DEFAULT, 0);
        priorityToValue.put(EventPriority.VERY_LOW, 1);
        priorityToValue.put(EventPriority.HIGHEST, 2);

        for (EventPriority priority : priorityToValue.keySet()) {
            valueToPriority.append(priorityToValue.get(priority), priority);
        }
    }

    /**
     * fromValue(2) gives HIGHEST; any value other than 0, 1 or 2 throws IllegalArgumentException.
     */
    public static EventPriority fromValue(int value) {
        EventPriority priority = valueToPriority.get(value);
        if (priority == null) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return priority;
    }

    public static int toValue(EventPriority priority) {
        Integer value = priorityToValue.get(priority);

        if (value == null) {
            throw new IllegalStateException(
                    "PriorityMapping is missing known Priority value " + priority);
        }
        return value;
    }
}
