/*
 * Static helpers: one cached asset pack manager, a single SHA-256 digest over several files,
 * little-endian unsigned integer reads, and checks on raw integer status codes and the transitions
 * between them.
 */
package unnamed;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public final class AssetPackUtil {

    public static com.google.android.play.core.assetpacks.a assetPackManager;

    /**
     * Reads a 32-bit little-endian integer from a byte array at the given offset.
     */
    public static long readUInt32LE(byte[] buffer, int start) {
        // The int turns negative when the top bit is set, so the mask after widening restores the
        // unsigned value: bytes FF FF FF FF give 4294967295, not -1.
        return (long) (readUInt16LE(buffer, start) | readUInt16LE(buffer, start + 2) << 16) & 0xFFFFFFFFL;
    }

    /**
     * Synchronized so concurrent first calls build only one manager; later calls ignore the
     * context.
     */
    public static synchronized com.google.android.play.core.assetpacks.a getAssetPackManager(Context context) {
        if (assetPackManager == null) {
            AssetPackManagerBuilder b = new AssetPackManagerBuilder(null);
            ApplicationComponent applicationComponent = new ApplicationComponent(AssetPackPaths.get(context));
            b.setApplicationComponent(applicationComponent);
            assetPackManager = b.build();
        }
        return assetPackManager;
    }

    public static String computeSha256Digest(List<File> files)
            throws NoSuchAlgorithmException, IOException {
        MessageDigest digest = MessageDigest.getInstance("SHA256");

        byte[] data = new byte[8192];
        for (File file : files) {
            try (InputStream is = new FileInputStream(file)) {
                int read;
                // All files feed one digest in list order, so the result hashes their
                // concatenation; a read failure aborts the whole call with IOException.
                while ((read = is.read(data)) != -1) {
                    if (read > 0) {
                        digest.update(data, 0, read);
                    }
                }
            }
        }
        // The 32 digest bytes become 43 characters, with no padding or line breaks.
        return Base64.encodeToString(digest.digest(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    public static int readUInt16LE(byte[] buffer, int start) {
        // Masking stops byte sign extension: bytes 34 12 give 0x1234.
        return buffer[start] & 0xFF | (buffer[start + 1] & 0xFF) << 8;
    }

    public static boolean isTransferringStatus(int status) {
        return status == 2 || status == 7 || status == 3;
    }

    public static boolean isErrorStatus(int status) {
        return status == 5 || status == 6 || status == 4;
    }

    public static boolean isActiveStatus(int status) {
        return status == 1 || status == 7 || status == 2 || status == 3;
    }

    /**
     * Returns true for rejected moves: 5 and 4 may only go to themselves, 6 only to 6 or 5, 3 not
     * to 2, 7, 1 or 8, and 2 not to 1 or 8. So (6, 5) passes, (6, 2) is rejected, and any unlisted
     * old code allows every move.
     */
    public static boolean isInvalidStatusTransition(int oldStatus, int newStatus) {
        if (oldStatus == 5 && newStatus != 5) {
            return true;
        }
        if (oldStatus == 6 && newStatus != 6 && newStatus != 5) {
            return true;
        }
        if (oldStatus == 4 && newStatus != 4) {
            return true;
        }
        if (oldStatus == 3 && (newStatus == 2
                || newStatus == 7
                || newStatus == 1
                || newStatus == 8)) {
            return true;
        }
        return oldStatus == 2 && (newStatus == 1
                || newStatus == 8);
    }
}
