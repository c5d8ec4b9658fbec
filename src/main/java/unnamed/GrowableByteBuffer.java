/*
 * Manages a primary byte buffer that grows on demand and a secondary buffer sized on request, with
 * bufferType deciding whether new primary storage is direct, heap or not allowed. ensureCapacity
 * adds extraCapacity to every request, allocates lazily and, when it grows, copies the bytes
 * already written into the larger buffer. clear resets both buffers and the dirty flag, and
 * flipBuffers switches both from writing to reading.
 */
package unnamed;

import java.nio.ByteBuffer;

public class GrowableByteBuffer extends BaseBuffer {
  public ByteBuffer primaryBuffer;
  public ByteBuffer secondaryBuffer;



  public final BufferState state = new BufferState();
  public final int bufferType;
  public final int extraCapacity;
  public long bytesWritten;
  public boolean dirty;

  public GrowableByteBuffer(int bufferType) {
    this(bufferType, 0);
  }

  public static GrowableByteBuffer createEmpty() {
    return new GrowableByteBuffer(0);
  }

  public GrowableByteBuffer(int bufferType, int extraCapacity) {
    this.bufferType = bufferType;
    this.extraCapacity = extraCapacity;
  }

  /**
   * True only when no primary buffer exists and bufferType 0 forbids allocating one.
   */
  public final boolean isUnallocated() {
    return primaryBuffer == null && bufferType == 0;
  }
  public final boolean hasLargeFlag() {
    return getFlag(0x40000000);
  }

  @Override
  public void clear() {
    super.clear();
    if (primaryBuffer != null) {
      primaryBuffer.clear();
    }
    if (secondaryBuffer != null) {
      secondaryBuffer.clear();
    }
    dirty = false;
  }

  public final ByteBuffer allocateBuffer(int capacity) {
    // 2: direct buffer, 1: heap buffer, otherwise no allocation allowed
    switch (bufferType) {
      case 2:
        return ByteBuffer.allocateDirect(capacity);
      case 1:
        return ByteBuffer.allocate(capacity);
      default:
        // The message reports the current capacity, or 0 when there is no buffer, against the
        // requested size.
        int bufferCapactiy = primaryBuffer == null ? 0 : primaryBuffer.capacity();
        throw new IllegalStateException(
                "Buffer too small (" + (bufferCapactiy) + " < " + (capacity) + ")");
    }
  }

  public final void flipBuffers() {
    if (primaryBuffer != null) {
      primaryBuffer.flip();
    }
    if (secondaryBuffer != null) {
      secondaryBuffer.flip();
    }
  }

  /**
   * Ensure that primary buffer can fit cap more bytes (plus the extra capacity). If it is not big
   * enough, a larger buffer is created.
   */
  public void ensureCapacity(int cap) {
    // Example: with extraCapacity 8, position 100 and capacity 120, a cap of 16 becomes 24. Since
    // 120 < 124, a 124-byte buffer is allocated and the 100 written bytes are copied in.
    cap += extraCapacity;

    if (primaryBuffer == null) {
      primaryBuffer = allocateBuffer(cap);
      return;
    } else if (primaryBuffer.capacity() >= primaryBuffer.position() + cap) {
      // current buffer is big enough
      return;
    }

    // otherwise, copy current contents over
    ByteBuffer newBuf = allocateBuffer(primaryBuffer.position() + cap);
    newBuf.order(primaryBuffer.order());
    // Flipping limits the copy to the written bytes, and put leaves the new buffer's position
    // where the old one was, so writing continues from there.
    boolean complete = primaryBuffer.position() > 0;
    if (complete) {
      primaryBuffer.flip();
      newBuf.put(primaryBuffer);
    }
    primaryBuffer = newBuf;
  }

  public void ensureSecondaryCapacity(int cap) {
    // An existing buffer that is large enough is cleared and reused. Otherwise a new heap buffer
    // is allocated whatever bufferType says, and the old contents are dropped.
    if (secondaryBuffer != null && secondaryBuffer.capacity() >= cap) {
      secondaryBuffer.clear();
      return;
    }

    secondaryBuffer = ByteBuffer.allocate(cap);
  }
}
