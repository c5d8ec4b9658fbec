/*
 * Each constant carries the integer type sent with a code request; REGISTER sends 1.
 */
package unnamed;

/**
 * What a verification code is sent for, with the type the user API takes.
 */
public enum VerifyCodeType {
    REGISTER(1);

    private final int type;

    VerifyCodeType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
