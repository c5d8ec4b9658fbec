/*
 * Top-level helpers for video duration, files, Bitmap encoding and decoding, and RecyclerView
 * scroll measurement. Most of them catch their own exceptions and return a fallback value, such as
 * 0, false, null or a File that may not exist, rather than throwing. decodeBitmapFile can still
 * throw when the file cannot be opened.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

@Throws(IOException::class)
fun getVideoDuration(context: Context, mediaPath: String): Long {
    val media = MediaMetadataRetriever()
    return try {
        media.setDataSource(context, Uri.parse(mediaPath))
        // !! turns a missing duration into an exception, which the catch maps to 0; release still
        // runs in finally.
        media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong()
    } catch (ex: Exception) {
        ex.printStackTrace()
        0L
    } finally {
        media.release()
    }
}

fun ensureDirectory(filePath: String) {
    try {
        val file = File(filePath)
        if (!file.exists()) {
            // mkdir creates only the last path segment, so the parent must already exist; a false
            // result is not reported.
            file.mkdir()
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
}

/**
 * quality is the JPEG quality from 0 to 100. The result is compress's return value, or false if
 * the file cannot be opened or writing throws.
 */
fun saveBitmap(bitmap: Bitmap, outBitmap: String, quality: Int = 50): Boolean {
    //压缩bitmap到本地
    var result = false
    var fileOutputStream: FileOutputStream? = null
    try {
        fileOutputStream = FileOutputStream(outBitmap)
        result = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream)
        fileOutputStream.close()
    } catch (e: IOException) {
        // 流在 finally 中关闭
    } finally {
        try {
            fileOutputStream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    return result
}

fun decodeBitmapFile(file: String): Bitmap? {
    // Opening the stream happens outside the try, so a missing file throws FileNotFoundException
    // to the caller. Once opened, the stream is always closed.
    val fis = FileInputStream(file)
    return try {
        decodeBitmapStream(fis)
    } finally {
        fis.close()
    }
}

fun decodeBitmapStream(inputStream: InputStream): Bitmap? {
    var bitmap: Bitmap? = null
    val options = BitmapFactory.Options()
    // inPurgeable and inInputShareable are deprecated and ignored from API 21 on.
    options.inPurgeable = true
    options.inInputShareable = true
    try {
        // Any Throwable, including OutOfMemoryError, is swallowed and yields null.
        bitmap = BitmapFactory.decodeStream(inputStream, null, options)
    } catch (t: Throwable) {
        // ignore
    }
    return bitmap
}

/**
 * 获取一个RecycleView X轴方向的滑动距离
 */
fun RecyclerView.getScrollXDistance(): TripleHolder<Int, Int, Int> {
    // Throws if the layout manager is not a LinearLayoutManager.
    val layoutManager: LinearLayoutManager = this
        .layoutManager as LinearLayoutManager
    val position = layoutManager.findFirstVisibleItemPosition()
    val firstVisibleChildView: View? = layoutManager.findViewByPosition(position)
    if (firstVisibleChildView != null) {
        val itemWidth = firstVisibleChildView.width
        // Returns the position, the offset into the first visible item and the estimated total
        // offset. For example, position 3, width 200 and left -50 give (3, 50, 650); this assumes
        // every item has the first visible item's width.
        return TripleHolder(
            position,
            -firstVisibleChildView.left,
            position * itemWidth - firstVisibleChildView.left
        )
    }
    // With no visible child, the position is NO_POSITION (-1) and both distances are 0.
    return TripleHolder(position, 0, 0)
}

/**
 * 根据指定目录创建文件
 *
 * @param filePath 存储目录
 * @param fileName 文件名称
 */
fun createFile(filePath: String, fileName: String): File? {
    var file: File? = null
    ensureDirectory(filePath)
    try {
        // filePath and fileName are joined without a separator, so filePath must end with one.
        file = File(filePath + fileName)
        if (!file.exists()) {
            file.createNewFile()
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
    return file
}
