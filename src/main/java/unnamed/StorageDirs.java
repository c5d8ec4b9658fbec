/*
 * Resolves the internal files and cache folders through the app context holder, an external folder
 * falling back to internal storage, and a recursive size total over a list of paths.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.List;

/**
 * The app's storage folders, and the size of what they hold.
 */
public class StorageDirs {

    public static String getRootPath() {
        return AppContextHolder.getContext().getFilesDir().getAbsolutePath();
    }

    public static String getAppDir() {
        return AppContextHolder.getContext().getFilesDir().getAbsolutePath();
    }

    public static String getCachePath() {
        return AppContextHolder.getContext().getCacheDir().getAbsolutePath();
    }

    /** The app's external files folder of that type, or its files folder without external storage. */
    public static File getStorageDir(Context context, String type) {
        File dir = context.getExternalFilesDir(type);
        return dir != null ? dir : context.getFilesDir();
    }

    /** Whole KB under 1 MB ("12KB"), else whole MB ("3M"). */
    public static String getTotalSize(List<String> dirs) {
        long bytes = 0;
        for (String dir : dirs) {
            bytes += size(new File(dir));
        }
        // Integer division truncates at both steps: 1,572,864 bytes is 1536 KB, at least 1024, so
        // "1M", while 1023 bytes gives "0KB".
        long kb = bytes / 1024;
        return kb < 1024 ? kb + "KB" : kb / 1024 + "M";
    }

    /**
     * Walks folders depth-first adding file lengths; a path that does not exist, or a folder that
     * cannot be listed, counts as 0.
     */
    static long size(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }
}
