/*
 * Opens one chunk of an asset pack slice as an InputStream. It asks the asset pack service for a
 * file descriptor, blocks until that request completes, and wraps the descriptor in a stream. Wait
 * failures, interruption and an unusable descriptor are each turned into a ChunkException that
 * carries the session id.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import java.io.InputStream;
import java.util.concurrent.ExecutionException;

public final class ChunkExtractor {

  public final com.google.android.play.core.internal.ck<com.google.android.play.core.assetpacks.w> assetPackService;

  public ChunkExtractor(com.google.android.play.core.internal.ck<com.google.android.play.core.assetpacks.w> assetPackService) {
    this.assetPackService = assetPackService;
  }

  /**
   * Blocks the calling thread inside TaskUtils.await. The caller owns the returned stream, and
   * closing it closes the descriptor.
   */
  public InputStream openChunkStream(int sessionId, String packName, String sliceId, int chunkNumber) {
    Task2<ParcelFileDescriptor> task =
        assetPackService.a().b(sessionId, packName, sliceId, chunkNumber);
    try {
      ParcelFileDescriptor parcelFileDescriptor = TaskUtils.await(task);
      // A null descriptor, or one with no underlying file descriptor, is reported as corrupted and
      // not returned.
      if (parcelFileDescriptor == null || parcelFileDescriptor.getFileDescriptor() == null) {
        throw new ChunkException(
            String.format(
                "Corrupted ParcelFileDescriptor, session %s packName %s sliceId %s, chunkNumber %s",
                sessionId, packName, sliceId, chunkNumber),
            sessionId);
      }
      return new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor);
    } catch (ExecutionException e) {
      throw new ChunkException(
          String.format(
              "Error opening chunk file, session %s packName %s sliceId %s, chunkNumber %s",
              sessionId, packName, sliceId, chunkNumber),
          e,
          sessionId);
    } catch (InterruptedException e) {
      // Interruption is wrapped too, so callers only need to handle ChunkException.
      throw new ChunkException("Extractor was interrupted while waiting for chunk file.", e, sessionId);
    }
  }
}
