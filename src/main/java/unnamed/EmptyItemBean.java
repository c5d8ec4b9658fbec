/*
 * Plain mutable bean for a spacer row; both values are stored exactly as given.
 */
package unnamed;

/**
 * A spacer row: its height in pixels and its background colour.
 */
public class EmptyItemBean extends StateBase {
    /**
     * Both size and backgroundColorRes stay 0 until their setters are called.
     */
    private int size;
    private int backgroundColorRes;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getBackgroundColorRes() {
        return backgroundColorRes;
    }

    public void setBackgroundColorRes(int backgroundColorRes) {
        this.backgroundColorRes = backgroundColorRes;
    }
}
