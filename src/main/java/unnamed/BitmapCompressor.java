/*
 * Re-encodes a bitmap as JPEG at falling quality until it fits a size limit in KB, and returns the
 * last bytes produced even if none fit.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapCompressor {
    /**
     * 质量压缩
     *
     * @param targetSize 最大文件大小，kb
     */
    public static byte[] compressToSize(Bitmap bitmap, int targetSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // 质量降到0后不再继续
        while (baos.toByteArray().length / 1024 > targetSize && options >= 0) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;//每次减少10%
        }

        return baos.toByteArray();
    }
}
