/*
 * An option with a key, a display label and a selection flag. Key and label are mutable public
 * fields, while selected is fixed at construction.
 */
package unnamed;

public class LabeledOption {
    public String label;
    public String key;
    public final boolean selected;


    /**
     * The constructor takes key before label.
     */
    public LabeledOption(String key, String label, boolean selected) {
        this.label = label;
        this.key = key;
        this.selected = selected;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }

}
