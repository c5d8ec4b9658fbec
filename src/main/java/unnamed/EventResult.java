/*
 * Holds one public, writable flag that a web-event listener returns.
 */
package unnamed;

/**
 * A listener's answer to a web event: returnValue true ends the dispatch.
 */
public class EventResult {
    public boolean returnValue;

    public EventResult(boolean returnValue) {
        this.returnValue = returnValue;
    }
}
