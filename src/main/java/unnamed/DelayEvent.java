/*
 * Carries one immutable delay value, fixed at construction.
 */
package unnamed;

/**
 * Event posted by EventPostHelper.postDelayEvent, carrying its delay.
 */
public class DelayEvent {
    public final long delay;

    public DelayEvent(long delay) {
        this.delay = delay;
    }
}
