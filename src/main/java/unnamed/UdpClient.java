/*
 * Sends one UDP datagram and waits for a single reply over a connected DatagramChannel managed by
 * NioClient's selection key. sendAndReceive is the usual entry point: it binds, connects, writes,
 * reads and always cleans up. Binding goes through bind2. A null address or port 0 tries a random
 * port unless skipBindDelay is set, in which case binding is left to the system. connect2 binds
 * first when nothing is bound yet. read waits for readability until the NioClient deadline and
 * returns only the bytes actually received.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.security.SecureRandom;

/**
 * UDP client.
 */
public final class UdpClient extends NioClient {
    public static SecureRandom random = new SecureRandom();
    /**
     * True once an explicit bind succeeded. connect2 checks it to decide whether bind2(null) is
     * still needed.
     */
    public boolean bound = false;

    /**
     * Volatile because it is read by client threads and can be changed through setSkipBindDelay
     * from any thread.
     */
    public static volatile boolean skipBindDelay = true;

    static {
        final Thread t = new Thread(new UdpClientInitializer());
        t.start();
    }

    public UdpClient(long timeout) throws IOException {
        super(DatagramChannel.open(), timeout);
    }

    public static boolean setSkipBindDelay(final boolean b) {
        skipBindDelay = b;
        return b;
    }

    public static byte[] sendAndReceive(final SocketAddress localAddress, final SocketAddress remoteAddress,
                                        final byte[] request, final int maxResponseLength, final long timeout)
            throws IOException {
        final UdpClient client = new UdpClient(timeout);
        try {
            client.bind2(localAddress);
            client.connect2(remoteAddress);
            client.write(request);
            return client.read(maxResponseLength);
        } finally {
            // Runs on success and on any exception, so the channel is released even when the read
            // times out.
            client.cleanup();
        }
    }

    public static SecureRandom getRandom() {
        return random;
    }

    public final void bindRandomPort(final InetSocketAddress address) {
        // The flag is checked again after the short sleep so that a change made during the wait is
        // honoured. While it stays true, the method returns with bound still false.
        if (skipBindDelay) {
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
            }
            if (skipBindDelay) {
                return;
            }
        }
        final DatagramChannel udpChannel = (DatagramChannel) key.channel();
        for (int i = 0; i < 1024; i++) {
            try {
                // Picks a port from 1024 to 65534 (1024 + 0..64510). Up to 1024 attempts are made,
                // and a port already in use simply moves on to the next random pick.
                final int port = 1024 + random.nextInt(64511);

                final InetSocketAddress addr;
                if (address != null) {
                    addr = new InetSocketAddress(address.getAddress(), port);
                } else {
                    addr = new InetSocketAddress(port);
                }

                udpChannel.socket().bind(addr);
                bound = true;
                return;
            } catch (final SocketException e) {
            }
        }
    }

    public void bind2(final SocketAddress address) throws SocketException {
        // A null address or an address with port 0 means "any port". If the random bind did not
        // succeed, a non-null address is bound as given and a null address stays unbound.
        if (address == null || address instanceof InetSocketAddress && ((InetSocketAddress) address).getPort() == 0) {
            bindRandomPort((InetSocketAddress) address);
            if (bound) {
                return;
            }
        }

        if (address != null) {
            final DatagramChannel udpChannel = (DatagramChannel) key.channel();
            udpChannel.socket().bind(address);
            bound = true;
        }
    }

    public void write(final byte[] request) throws IOException {
        final DatagramChannel udpChannel = (DatagramChannel) key.channel();
        logPacket("UDP write", udpChannel.socket().getLocalSocketAddress(),
                udpChannel.socket().getRemoteSocketAddress(),
                request);

        udpChannel.write(ByteBuffer.wrap(request));
    }

    public byte[] read(final int maxResponseLength) throws IOException {
        final DatagramChannel udpChannel = (DatagramChannel) key.channel();
        final byte[] stageBuffer = new byte[maxResponseLength];
        // Read interest is set only for the wait and cleared afterwards, as long as the key is
        // still valid.
        key.interestOps(SelectionKey.OP_READ);
        try {
            while (!key.isReadable()) {
                NioClient.waitUntil(key, deadline);
            }
        } finally {
            if (key.isValid()) {
                key.interestOps(0);
            }
        }
        // A datagram longer than maxResponseLength is cut to fit the buffer. For example, with
        // maxResponseLength 512 and a 48-byte reply, n is 48 and a 48-byte array is returned.
        final long n = udpChannel.read(ByteBuffer.wrap(stageBuffer));
        if (n > 0) {
            final int len = (int) n;
            final byte[] responseBuffer = new byte[len];
            System.arraycopy(stageBuffer, 0, responseBuffer, 0, len);

            logPacket("UDP read", udpChannel.socket().getLocalSocketAddress(),
                    udpChannel.socket().getRemoteSocketAddress(),
                    responseBuffer);

            return responseBuffer;
        }
        // Reached when the read returned zero or fewer bytes.
        throw new EOFException();
    }

    public void connect2(SocketAddress address) throws IOException {
        if (!bound) {
            bind2(null);
        }
        final DatagramChannel udpChannel = (DatagramChannel) key.channel();
        udpChannel.connect(address);
    }
}
