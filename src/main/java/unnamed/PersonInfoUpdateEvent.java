package unnamed;

/**
 * Posted on the SDK event bus when a tenant's name changed.
 */
public class PersonInfoUpdateEvent {
}
