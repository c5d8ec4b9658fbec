package unnamed;

/**
 * Posted on the event bus when a log-in has finished: the log-in screens close.
 */
public class LoginCloseInfo {
}
