/*
 * Mutable event object whose three fields start at 0, null and false. Senders fill them in through
 * the setters before posting, and subscribers read them back.
 */
package unnamed;

/**
 * An event bus event: a type, a name and a flag.
 */
public class FlagEvent {
    private int type;
    private String name;
    private boolean flag;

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

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
