/*
 * Relative directory names, each the platform file separator followed by a folder name.
 */
package unnamed;

import java.io.File;

/**
 * Storage path constants.
 */
public class StoragePaths {
    public static final String headPicDir = "" + File.separator + "headpic";

    public static final String i18nDir = "" + File.separator + "i18n";
}
