/*
 * Accepts names made of the prefix, a hyphen and any text, ending in .apk; for prefix app,
 * app-2.apk passes while app.apk and app-2.zip do not.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class ApkFilter implements FilenameFilter {

    public final String prefix;

    public ApkFilter(String prefix) {
        this.prefix = prefix;
    }

    /* (non-Javadoc)
     * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
     */
    @Override
    public final boolean accept(File dir, String name) {
        return name.startsWith(String.valueOf(this.prefix).concat("-")) && name.endsWith(".apk");
    }
}
