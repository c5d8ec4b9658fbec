/*
 * Maps each key kind to its stored number and back; to scans values() for the matching number.
 */
package unnamed;

/**
 * The kinds of key, numbered as KeyLimitBean.keyType.
 */
public enum KeyType {
    FOREVER(0), LIMIT(1), ONETIME(2), CYCLE(3);

    public final int type;

    KeyType(int type) {
        this.type = type;
    }

    /** Null or unknown numbers give null. */
    public static KeyType to(Integer type) {
        for (KeyType keyType : values()) {
            // The null check comes first because comparing with the Integer unboxes it.
            if (type != null && keyType.type == type) {
                return keyType;
            }
        }
        return null;
    }
}
