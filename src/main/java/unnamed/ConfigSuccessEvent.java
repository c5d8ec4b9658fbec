package unnamed;

/**
 * Posted on the event bus when a pairing ends with nothing to bind.
 */
public class ConfigSuccessEvent {
}
