/*
 * Builds per-address directory and file paths under the i18n folder of the storage root.
 */
package unnamed;

import java.io.File;

public class FilePathUtils2 {
    /**
     * Example: address "ab" and timestamp 5 give getDirPath("ab") followed by "5.txt".
     */
    public static String getFilePath(String address, long timestamp) {
        return getDirPath(address) + timestamp + ".txt";
    }

    public static String getDirPath(String address) {
        return StorageDirs.getRootPath() + StoragePaths.i18nDir
            + File.separator + address + File.separator;
    }

}
