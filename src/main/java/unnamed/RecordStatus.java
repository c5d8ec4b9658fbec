package unnamed;

/** The state of a check-in record: not started yet, checked in, past its end, checked out. */
public enum RecordStatus {
    BEFORE(1),
    NORMAL(2),
    OVERDUE(3),
    CHECKED_OUT(4);

    private final int status;

    RecordStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
