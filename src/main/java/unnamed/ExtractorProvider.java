/*
 * Returns a new Extractor on each call, through create() or a().
 */
package unnamed;

public final class ExtractorProvider implements com.google.android.play.core.internal.co {
    public static Extractor create() {
        return new Extractor();
    }

    @Override
    public final Object a() {
        return create();
    }
}
