package unnamed;

/**
 * Event posted by EventPostHelper.
 */
public class DefaultEvent {
}
