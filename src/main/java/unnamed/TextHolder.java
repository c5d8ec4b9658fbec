/*
 * Mutable holder for one public text string, with no behavior.
 */
package unnamed;

public class TextHolder {

    public String text;
}
