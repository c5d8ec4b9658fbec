package unnamed;

/**
 * What a web event carries to its listeners.
 */
public class EventData {
}
