/*
 * A plain mutable holder with no checks: the fields start as 0 and null until set, and any
 * combination of values is accepted.
 */
package unnamed;

/**
 * An event bus event: a type, a name and a message.
 */
public class MessageEvent {
    private int type;
    private String name;
    private String message;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
