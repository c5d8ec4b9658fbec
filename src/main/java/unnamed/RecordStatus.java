/*
 * Gives each record state its number from 1 to 5, read through getStatus.
 */
package unnamed;

/**
 * The state of a check-in record: checked in, not yet checked in, checked out, past its end,
 * invalid.
 */
public enum RecordStatus {
    NORMAL(1), BEFORE(2), DELETE(3), OVERDUE(4), INVALID(5);

    private final int status;

    RecordStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
