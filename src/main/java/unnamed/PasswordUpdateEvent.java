package unnamed;

/**
 * Posted on the SDK event bus when the opening modes of a tenant changed.
 */
public class PasswordUpdateEvent {
}
