/*
 * Task states, each tied to a fixed integer value, with a reverse lookup from that value.
 */
package unnamed;

/**
 * client task state
 */
public enum TaskState {

    /**
     * 开始态
     */
    START(0x00),

    /**
     * 进行中
     */
    ENTERING(0xFC),

    /**
     * 失败
     */
    FAIL(0xFD),

    /**
     * 取消
     */
    CANCEL(0xFE),

    /**
     * 成功
     */
    SUCCESS(0xFF),

    ;

    public final int value;

    private TaskState(int value) {
        this.value = value;
    }

    /**
     * Null, or an unmatched value such as 1, gives null. A match compares the unboxed int, so 0xFF
     * (255) returns SUCCESS.
     */
    public static TaskState to(Integer value) {
        if (value == null) {
            return null;
        }
        for (TaskState ele : TaskState.values()) {
            if (ele.value == value) {
                return ele;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }

}
