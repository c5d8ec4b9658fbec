/*
 * Checks and parses FLAC audio frame headers against the stream's configured parameters.
 * isFrameHeaderAt first compares two bytes with the expected start marker, then gathers up to 16
 * header bytes and passes them to isValidFrameHeader. That method decodes the fixed 32-bit part
 * and runs the field checks in header order, because the sample number, block size and sample rate
 * checks each consume the optional bytes that follow, ending at the CRC byte.
 * readFrameSampleNumber decodes only the coded sample or frame number.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.ExtractorInput;

import java.io.IOException;

public final class FlacFrameReader {

    public static boolean isFrameHeaderAt(ExtractorInput input, FlacStreamConfig flacStreamConfig, int frameStartMarker, FrameInfo frameInfo) throws IOException {
        long peekPosition = input.e();
        byte[] header = new byte[2];
        input.b(header, 0, 2);
        // Forms a big-endian 16-bit value from the two bytes, e.g. 0xFF and 0xF8 give 0xFFF8,
        // before comparing it with the marker.
        if (((header[0] & 255) << 8) + (header[1] & 255) != frameStartMarker) {
            input.d();
            input.a((int) (peekPosition - input.getPosition()));
            return false;
        }
        // 4 fixed bytes, up to 7 for the coded number, 2 for block size, 2 for sample rate and 1
        // CRC byte add up to the 16 allotted here.
        ByteReader byteReader = new ByteReader(16);
        System.arraycopy(header, 0, byteReader.getData(), 0, 2);
        byteReader.setLimit(StreamReadUtil.readBytes(input, byteReader.getData(), 2, 14));
        input.d();
        input.a((int) (peekPosition - input.getPosition()));
        return isValidFrameHeader(byteReader, flacStreamConfig, frameStartMarker, frameInfo);
    }

    public static long readFrameSampleNumber(ExtractorInput input, FlacStreamConfig flacStreamConfig) throws IOException {
        input.d();
        input.a(1);
        byte[] buffer = new byte[1];
        input.b(buffer, 0, 1);
        boolean variableBlockSize = (buffer[0] & 1) == 1;
        input.a(2);
        // a sample number takes up to 7 bytes, a frame number up to 6
        int length = variableBlockSize ? 7 : 6;
        ByteReader byteReader = new ByteReader(length);
        byteReader.setLimit(StreamReadUtil.readBytes(input, byteReader.getData(), 0, length));
        input.d();
        FrameInfo frameInfo = new FrameInfo();
        // Unlike isValidFrameHeader, a malformed coded number here is reported by throwing
        // FrameParseException.
        if (!parseSampleNumber(byteReader, flacStreamConfig, variableBlockSize, frameInfo)) {
            throw new FrameParseException();
        }
        return frameInfo.sampleNumber;
    }

    /**
     * Maps the 4-bit key per the FLAC table: key 1 gives 192, keys 2 to 5 shift 576 left (key 4
     * gives 2304), keys 8 to 15 shift 256 left (key 12 gives 4096); keys 6 and 7 read an extra 8-
     * or 16-bit value plus 1 and so advance the reader; any other key gives -1.
     */
    public static int getBlockSize(ByteReader byteReader, int blockSizeKey) {
        switch (blockSizeKey) {
            case 1:
                return 192;
            case 2:
            case 3:
            case 4:
            case 5:
                return 576 << (blockSizeKey - 2);
            case 6:
                return byteReader.readUnsignedByte() + 1;
            case 7:
                return byteReader.readUnsignedShort() + 1;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                return 256 << (blockSizeKey - 8);
            default:
                return -1;
        }
    }

    /**
     * With a fixed block size, frame number 10 and a configured block size of 4096 yield sample
     * 40960; a variable-block value is used as is. A NumberFormatException becomes false.
     */
    public static boolean parseSampleNumber(ByteReader byteReader, FlacStreamConfig flacStreamConfig, boolean variableBlockSize, FrameInfo frameInfo) {
        try {
            long readUtf8Long = byteReader.readUtf8Long();
            // with a fixed block size the header holds the frame number
            if (!variableBlockSize) {
                readUtf8Long *= flacStreamConfig.blockSize;
            }
            frameInfo.sampleNumber = readUtf8Long;
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isValidFrameHeader(ByteReader byteReader, FlacStreamConfig flacStreamConfig, int frameStartMarker, FrameInfo frameInfo) {
        int frameStartPosition = byteReader.getPosition();
        // High 16 bits are the start marker; low 16 bits hold block size key (bits 15-12), sample
        // rate key (11-8), channel assignment (7-4), bits-per-sample key (3-1) and bit 0, which
        // must be clear.
        long header = ((long) byteReader.readUnsignedShort() << 16) | byteReader.readUnsignedShort();
        if (header >>> 16 != frameStartMarker) {
            return false;
        }
        // the lowest bit of the start marker is the blocking strategy
        boolean variableBlockSize = ((header >> 16) & 1) == 1;
        int blockSizeKey = (int) ((header >> 12) & 15);
        int sampleRateKey = (int) ((header >> 8) & 15);
        int channelAssignment = (int) ((header >> 4) & 15);
        int bitsPerSampleKey = (int) ((header >> 1) & 7);
        // The chain stops at the first failure, and its order keeps the reader in step with the
        // header so the CRC check finds its byte last. Example: low bits 0xC90C give block key 12,
        // rate key 9, channel assignment 0, bits key 6.
        return isValidChannelAssignment(channelAssignment, flacStreamConfig) && isValidBitsPerSample(bitsPerSampleKey, flacStreamConfig) && !((header & 1) == 1) && parseSampleNumber(byteReader, flacStreamConfig, variableBlockSize, frameInfo) && isValidBlockSize(byteReader, flacStreamConfig, blockSizeKey) && isValidSampleRate(byteReader, flacStreamConfig, sampleRateKey) && isValidFrameCrc(byteReader, frameStartPosition);
    }

    public static boolean isValidFrameCrc(ByteReader byteReader, int frameStartOffset) {
        // The CRC covers the buffer from the frame start up to this byte's own offset, which is
        // the position minus one after the read.
        int expectedCrc = byteReader.readUnsignedByte();
        int limit = byteReader.getLimit();
        int crcEnd = byteReader.getPosition() - 1;
        return expectedCrc == CrcUtil.compute(byteReader.getData(), frameStartOffset, crcEnd, 0);
    }

    public static boolean isValidBlockSize(ByteReader byteReader, FlacStreamConfig flacStreamConfig, int blockSizeKey) {
        int blockSize = getBlockSize(byteReader, blockSizeKey);
        // A frame may not exceed the configured block size; -1 from an unknown key also fails.
        return blockSize != -1 && blockSize <= flacStreamConfig.blockSize;
    }

    public static boolean isValidSampleRate(ByteReader byteReader, FlacStreamConfig flacStreamConfig, int sampleRateKey) {
        int sampleRate = flacStreamConfig.sampleRate;
        // Key 0 accepts any rate; keys 1 to 11 must equal the configured code; 12 reads kHz (44
        // gives 44000); 13 reads Hz; 14 reads tens of Hz (4410 gives 44100); 15 fails.
        if (sampleRateKey != 0) {
            if (sampleRateKey <= 11) {
                if (sampleRateKey != flacStreamConfig.sampleRateCode) {
                    return false;
                }
            } else if (sampleRateKey == 12) {
                if (byteReader.readUnsignedByte() * 1000 != sampleRate) {
                    return false;
                }
            } else if (sampleRateKey <= 14) {
                int value = byteReader.readUnsignedShort();
                if (sampleRateKey == 14) {
                    value *= 10;
                }
                if (value != sampleRate) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    public static boolean isValidChannelAssignment(int channelAssignment, FlacStreamConfig flacStreamConfig) {
        // 0 to 7 mean value + 1 channels, e.g. 1 needs a stereo stream; 8 to 10 require exactly 2
        // channels; 11 and up fail.
        if (channelAssignment <= 7) {
            return channelAssignment == flacStreamConfig.channelCount - 1;
        } else if (channelAssignment <= 10) {
            return flacStreamConfig.channelCount == 2;
        } else {
            return false;
        }
    }

    public static boolean isValidBitsPerSample(int bitsPerSampleKey, FlacStreamConfig flacStreamConfig) {
        // Key 0 defers to the configured sample size and always passes.
        if (bitsPerSampleKey == 0) {
            return true;
        }
        return bitsPerSampleKey == flacStreamConfig.bitsPerSampleCode;
    }

    public static final class FrameInfo {
        /**
         * Set by parseSampleNumber to a sample position, never a frame index.
         */
        public long sampleNumber;
    }
}
