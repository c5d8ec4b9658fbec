/*
 * Keeps a running byte total for a stream; single-byte reads go through the three-argument read
 * into a shared one-byte buffer, and the unsigned value is returned.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public abstract class CountingInputStream extends InputStream {

    public final byte[] singleByteBuffer = new byte[1];

    public long bytesRead = 0;

    public void onBytesRead(int bytesRead) {
        addBytesRead(bytesRead);
    }

    public void addBytesRead(long bytesRead) {
        // A count of -1, the end-of-stream result of read, is skipped so the total never drops.
        if (bytesRead != -1) {
            this.bytesRead += bytesRead;
        }
    }

    public void subtractBytesRead(long bytesRead) {
        this.bytesRead -= bytesRead;
    }

    @Override
    public int read() throws IOException {
        return read(singleByteBuffer, 0, 1) != -1
                ? singleByteBuffer[0] & 0xFF : -1;
    }

    public long getBytesRead() {
        return bytesRead;
    }

}
