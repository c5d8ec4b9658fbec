package unnamed

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream

/**
 * Copies this stream to the given output [out], returning the number of bytes copied.
 *
 * @param bufferSize the size of the buffer to use for copying.
 *
 * This method does not close either stream.
 */
public fun InputStream.copyTo(out: OutputStream, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    var bytesCopied: Long = 0
    val buffer = ByteArray(bufferSize)
    var bytes = read(buffer)
    // read returns -1 only at end of stream. A zero-byte read writes nothing and the loop
    // continues.
    while (bytes >= 0) {
        out.write(buffer, 0, bytes)
        bytesCopied += bytes
        bytes = read(buffer)
    }
    return bytesCopied
}

/**
 * Reads the entire content of this stream as a byte array.
 *
 * This method does not close the stream.
 *
 * @return the entire content of the stream.
 */
public fun InputStream.readBytes(): ByteArray = ByteArrayOutputStream(maxOf(DEFAULT_BUFFER_SIZE, this.available())).also {
    // Initial capacity is the default buffer size or available(), whichever is larger. The buffer
    // still grows past it if needed.
    copyTo(it)
}.toByteArray()
