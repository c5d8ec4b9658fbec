/*
 * Pairs each role a house password can be authorised for with a fixed integer code.
 */
package unnamed;

/** The identity a house password is authorised for. */
public enum RoleType {
    ROLE_ADMIN(1),
    ROLE_TENANT(2);

    private final int type;

    RoleType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
