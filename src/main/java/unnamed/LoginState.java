/*
 * Holds one static mode shared by all the log-in screens; it starts at 0.
 */
package unnamed;

/**
 * What the login screens are doing: mode 1 while the password is being reset from the log-in screen.
 */
public final class LoginState {
    public static int mode;
}
