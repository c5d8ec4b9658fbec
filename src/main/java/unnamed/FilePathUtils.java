/*
 * Builds absolute path strings for app files without creating any file or directory. buildFilePath
 * chooses the storage directory from StorageDirs when isPublic is true; otherwise it delegates to
 * getCacheDirPath. getFilesDirPath and getCacheDirPath start from the app's private files or cache
 * directory. All three append an optional subdirectory and the file name, joined with
 * File.separator, and log the result. A null or empty storageDir adds no segment, so no double
 * separator appears.
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;

import java.io.File;

public class FilePathUtils {

    /**
     * Build base path
     *
     * @param storageDir storage dir
     */
    public static String buildFilePath(Application context, String storageDir, String fileName, boolean isPublic) {
        String basePath;
        if (isPublic) {
            StringBuilder builder = new StringBuilder();
            // For storageDir "logs" and fileName "a.txt", this gives "<storage dir>/logs/a.txt";
            // with an empty storageDir it gives "<storage dir>/a.txt".
            builder.append(StorageDirs.getStorageDir(context, null).getAbsolutePath())
                    .append(File.separator);
            if (!TextUtils.isEmpty(storageDir)) {
                builder.append(storageDir)
                        .append(File.separator);
            }
            // A null fileName is appended by StringBuilder as the text "null".
            builder.append(fileName);
            basePath = builder.toString();
        } else {
            // The private branch uses the cache directory, not the files directory.
            basePath = getCacheDirPath(context, storageDir, fileName);
        }
        Logger.info("FileManager", "base path:" + basePath);
        return basePath;
    }

    /**
     * 获取私有files路径 本地存储位置:xxx/File/(storageDir)/fileName
     *
     * @param storageDir 存储子目录 不需要就填null
     * @param fileName   文件名
     */
    public static String getFilesDirPath(Application context, String storageDir, String fileName) {
        String path = "";
        // When getFilesDir returns null, nothing is built or logged, and the empty initial value
        // is returned.
        if (context.getFilesDir() != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(context.getFilesDir().getAbsolutePath());
            if (!TextUtils.isEmpty(storageDir)) {
                builder.append(File.separator)
                        .append(storageDir);
            }
            builder.append(File.separator)
                    .append(fileName);
            path = builder.toString();
            Logger.info("FileManager", "base path:" + path);
        }
        return path;
    }

    /**
     * 获取私有cache路径 本地存储位置:xxx/Cache/(storageDir)/fileName
     *
     * @param storageDir 存储子目录 不需要就填null
     * @param fileName   文件名
     */
    public static String getCacheDirPath(Application context, String storageDir, String fileName) {
        String path = "";
        if (context.getFilesDir() != null) {
            StringBuilder builder = new StringBuilder();
            // Same layout as getFilesDirPath, for example "<cache dir>/sub/name" with a
            // subdirectory or "<cache dir>/name" without one.
            builder.append(context.getCacheDir().getAbsolutePath());
            if (!TextUtils.isEmpty(storageDir)) {
                builder.append(File.separator)
                        .append(storageDir);
            }
            builder.append(File.separator)
                    .append(fileName);
            path = builder.toString();
            Logger.info("FileManager", "base path:" + path);
        }
        return path;
    }

}
