/*
 * Cuts the span from startMs to endMs out of a media file into a new MPEG-4 file, copying encoded
 * samples without re-encoding. One MediaExtractor reads the video track in a first pass and the
 * audio track in a second. Each sample time is shifted so the clip starts at zero, and both passes
 * feed one MediaMuxer. A file without a video track reports onFailure(1), and one without audio
 * reports onFailure(2). onSuccess fires after the muxer and extractor are released, and all work
 * runs on the caller's thread.
 */
package unnamed

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import com.tuya.smart.tuyasmart_videocutter.listener.MergeVideoListener
import java.nio.ByteBuffer

class VideoClipper {

    fun cutVideo(srcPath: String, destPath: String, startMs: Long, endMs: Long, callBack: MergeVideoListener) {
        val videoExtractor = MediaExtractor()
        videoExtractor.setDataSource(srcPath)
        var videoTrackIndex = -1
        var audioTrackIndex = -1
        // If a file holds several tracks of one type, the last one found is used.
        for (i in 0 until videoExtractor.trackCount) {
            val format = videoExtractor.getTrackFormat(i)
            val mime: String = format.getString(MediaFormat.KEY_MIME) ?: ""
            if (mime.startsWith("video/")) {
                videoTrackIndex = i
            } else if(mime.startsWith("audio/")){
                audioTrackIndex = i
            }
        }
        if(videoTrackIndex == -1){
            videoExtractor.release()
            callBack.onFailure(1)
            return
        }
        if(audioTrackIndex == -1){
            videoExtractor.release()
            callBack.onFailure(2)
            return
        }
        var videoMediaFormat = videoExtractor.getTrackFormat(videoTrackIndex)
        var audioMediaFormat = videoExtractor.getTrackFormat(audioTrackIndex)
        // Both tracks are added before start(), because MediaMuxer accepts no new tracks once
        // started.
        val mediaMuxer = MediaMuxer(destPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        val muxerVideoTrackIndex = mediaMuxer.addTrack(videoMediaFormat)
        val muxerAudioTrackIndex = mediaMuxer.addTrack(audioMediaFormat)
        mediaMuxer.start()

        // one buffer sized for the video track is shared by both tracks
        var byteBuffer = ByteBuffer.allocate(videoMediaFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE))
        // The buffer above needs KEY_MAX_INPUT_SIZE in the video format, since getInteger throws
        // when the key is absent.
        var videoSampleSize: Int
        videoExtractor.selectTrack(videoTrackIndex)
        var videoBufferInfo = MediaCodec.BufferInfo()
        // The seek lands on a sync sample that can come before the wanted start, so early samples
        // are skipped below.
        videoExtractor.seekTo(startMs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
        while (true) {
            // read video data
            videoSampleSize = videoExtractor.readSampleData(byteBuffer, 0)
            // A negative size means the selected track has no more samples.
            if (videoSampleSize < 0) {
                videoExtractor.unselectTrack(videoTrackIndex)
                break
            }
            val presentationTimeUs = videoExtractor.sampleTime
            // The bounds are in milliseconds and sample times in microseconds: startMs 2000 is
            // compared as 2,000,000.
            if (presentationTimeUs < startMs * 1000) {
                videoExtractor.advance()
                continue //drop frame
            }
            // The first sample past endMs ends the pass. The track is unselected so the audio pass
            // reads only audio.
            if (presentationTimeUs > endMs * 1000) {
                videoExtractor.unselectTrack(videoTrackIndex)
                break
            }
            val flags = videoExtractor.sampleFlags
            videoBufferInfo.offset = 0
            videoBufferInfo.size = videoSampleSize
            videoBufferInfo.flags = flags
            // Times are rebased to the clip start: a sample at 2,500,000 us with startMs 2000 is
            // written at 500,000 us.
            videoBufferInfo.presentationTimeUs = presentationTimeUs - startMs * 1000

            mediaMuxer.writeSampleData(muxerVideoTrackIndex, byteBuffer, videoBufferInfo)
            videoExtractor.advance()
        }
        // select audio track
        videoExtractor.selectTrack(audioTrackIndex)
        var audioBufferInfo = MediaCodec.BufferInfo()
        // The video pass moved the read position, so the extractor seeks again before reading
        // audio.
        videoExtractor.seekTo(startMs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
        while (true) {
            // read audio data
            var readAudioSampleSize = videoExtractor.readSampleData(byteBuffer, 0)
            if (readAudioSampleSize < 0) {
                videoExtractor.unselectTrack(audioTrackIndex)
                break
            }
            val audioSampleTime = videoExtractor.sampleTime
            if (audioSampleTime < startMs * 1000) {
                videoExtractor.advance()
                continue//drop audio frame
            }
            // The audio pass uses the same window and rebasing as the video pass, so both tracks
            // share one time base.
            if (audioSampleTime > endMs * 1000) {
                videoExtractor.unselectTrack(audioTrackIndex)
                break
            }
            val flags = videoExtractor.sampleFlags
            audioBufferInfo.offset = 0
            audioBufferInfo.size = readAudioSampleSize
            audioBufferInfo.flags = flags
            audioBufferInfo.presentationTimeUs = audioSampleTime - startMs * 1000
            mediaMuxer.writeSampleData(muxerAudioTrackIndex, byteBuffer, audioBufferInfo)
            videoExtractor.advance()
        }
        // turn off multiplexer
        mediaMuxer.stop()
        mediaMuxer.release()
        //turn off media extractor
        videoExtractor.release()
        callBack.onSuccess()
    }
}
