/*
 * Each constant carries a numeric type: 1 for a room, 2 for a house.
 */
package unnamed;

/** What a deletion check is asked about: one room, or a whole house. */
public enum DeleteType {
    DELETE_ROOM(1),
    DELETE_HOUSE(2);

    private final int type;

    DeleteType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
