/*
 * Static helpers that delete a file tree depth-first and write a byte array to a path.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers: delete a file or folder, write an image.
 */
public class FileUtil {

    /** Deletes the file, or the folder with all it holds. */
    public static void deleteFile(File file) {
        // listFiles gives null for a plain file, which ends the recursion. Children go first
        // because a directory is deleted only once it is empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // The result of delete is ignored, so a failure passes silently.
        file.delete();
    }

    /** Writes the encoded image to path; false when it cannot. */
    public static boolean saveBitmap(byte[] image, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        // try-with-resources closes the stream on both paths; any IOException, including a missing
        // file or a failed write, turns into false.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(image);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
