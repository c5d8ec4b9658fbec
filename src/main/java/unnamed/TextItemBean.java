package unnamed;

/**
 * A row with a title only.
 */
public class TextItemBean extends StateBase {
}
