package unnamed;

import java.io.File;

public class FilePathUtils2 {
    /**
     * For example, address "a" with timestamp 123 gives root + i18nDir + "/a/123.txt".
     */
    public static String getFilePath(String address1, long timapstam) {
        return getDirPath(address1) + timapstam + ".txt";
    }

    public static String getDirPath(String address1) {
        return StorageDirs.getRootPath() + StoragePaths.i18nDir
            + File.separator + address1 + File.separator;
    }

}
