package unnamed;

/**
 * Maps each change kind to the lowercase string that names it, and to() converts such a string
 * back to a constant.
 */
public enum ChangeType {
    INVALID("invalid"), DEL("del"), ADD("add"), COVER("cover");

    public String type;

    private ChangeType(String type) {
        this.type = type;
    }

    /**
     * Linear scan over values(); null input, or a string matching no constant such as "ADD" in
     * another case, returns null.
     */
    public static ChangeType to(String type) {
        if (type == null) {
            return null;
        }
        for (ChangeType changeType : values()) {
            if (changeType.type.equals(type)) {
                return changeType;
            }
        }
        return null;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
