/*
 * Event object built from an int code; the constructor keeps no state.
 */
package unnamed;

public class CodeEvent {
    public CodeEvent(int code) {
    }
}
