/*
 * Attribute ids for the androidWheelView styleable, with named indices into that array.
 */
package unnamed;

/**
 * Styleable attributes of androidWheelView and their indices.
 */
public final class WheelViewStyleable {

    /**
     * Each index constant below selects one entry, e.g. androidWheelView_awv_isLoop = 3 picks the
     * fourth id; the indices run 0 to 8, matching the nine entries.
     */
    public static final int[] androidWheelView = {
        0x7F04004C, 0x7F04004D, 0x7F04004E, 0x7F04004F,
        0x7F040050, 0x7F040051, 0x7F040052, 0x7F040053,
        0x7F040054
    };

    public static final int androidWheelView_awv_centerTextColor = 0;
    public static final int androidWheelView_awv_dividerTextColor = 1;
    public static final int androidWheelView_awv_initialPosition = 2;
    public static final int androidWheelView_awv_isLoop = 3;
    public static final int androidWheelView_awv_itemsVisibleCount = 4;
    public static final int androidWheelView_awv_lineSpace = 5;
    public static final int androidWheelView_awv_outerTextColor = 6;
    public static final int androidWheelView_awv_scaleX = 7;
    public static final int androidWheelView_awv_textsize = 8;
}
