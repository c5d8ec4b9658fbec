/*
 * Hands out transports that all send through one shared sender and one runtime, after checking
 * that the requested payload encoding is in the set this factory was built with. Each getTransport
 * call builds a new EventTransport bound to the given name, encoding and payload transformer. The
 * three fields are set once in the constructor and shared by every transport created.
 */
package unnamed;

import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.Transport;
import com.google.android.datatransport.TransportFactory;
import com.google.android.datatransport.runtime.TransportInternal;

import java.util.Set;

/**
 * {@link TransportFactory} implementation for Google Data Transport.
 */
public final class DataTransportFactory implements TransportFactory {
    public final Set<PayloadEncoding> supportedEncodings;
    public final EventPayload transportSender;
    public final TransportInternal transportInternal;

    public DataTransportFactory(
            Set<PayloadEncoding> supportedEncodings, EventPayload transportSender, TransportInternal transportInternal) {
        this.supportedEncodings = supportedEncodings;
        this.transportSender = transportSender;
        this.transportInternal = transportInternal;
    }

    @Override
    public <T> Transport<T> getTransport(
            String name, Class<T> payloadType, PayloadEncoding payloadEncoding, Transformer<T, byte[]> payloadTransform) {

        // An unsupported encoding fails fast with IllegalArgumentException listing the allowed
        // set, before any transport is built.
        if (!supportedEncodings.contains(payloadEncoding)) {
            throw new IllegalArgumentException(
                    String.format(
                            "%s is not supported byt this factory. Supported encodings are: %s.",
                            payloadEncoding, supportedEncodings));
        }

        return new EventTransport<>(
                transportSender, name, payloadEncoding, payloadTransform, transportInternal);
    }
}
