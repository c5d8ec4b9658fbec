/*
 * Takes a TCP no-delay flag and a compression level at construction and keeps no state.
 */
package unnamed;

public class ChannelConfig {

    public ChannelConfig(boolean tcpNoDelay, int compressionLevelLevel) {
    }
}
