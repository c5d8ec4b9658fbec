package unnamed;

/**
 * Resource ids of the bell sounds.
 */
public final class BellResources {

    /**
     * Static final ints are inlined into callers, so changes need callers recompiled.
     */
    public static final int doorbell = 2131820544;

    public static final int longbell = 2131820546;

    public static final int shortbell = 2131820547;

    public static final int ty_warnbell = 2131820548;

}
