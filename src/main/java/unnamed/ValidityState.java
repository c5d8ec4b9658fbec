/*
 * Enum of validity states, each tied to an integer status code: 1, 2, 3 and 5. to maps a code back
 * to its constant.
 */
package unnamed;

public enum ValidityState {
    /**
     * 未生效
     */
    INEFFECTIVE(1),
    /**
     * 已生效可用
     */
    EFFECTIVE(2),
    /**
     * 失效不可用
     */
    INVALID(3),
    /**
     * 无效状态
     */
    NONACTIVE(5),
    ;
    public int status;

    ValidityState(int status) {
        this.status = status;
    }

    /**
     * A null value, or an unlisted code such as 4, returns null; the value is unboxed for each
     * comparison.
     */
    public static ValidityState to(Integer value) {
        if (value == null) {
            return null;
        }
        for (ValidityState s : ValidityState.values()) {
            if (value == s.status) {
                return s;
            }
        }
        return null;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
