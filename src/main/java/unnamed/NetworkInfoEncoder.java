/*
 * Writes a NetworkConnectionInfo into an encoder context as up to two string fields, the enum
 * names of its mobile subtype and network type.
 */
package unnamed;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class NetworkInfoEncoder implements ObjectEncoder {

    @Override
    public void encode(Object obj, Object obj2) throws EncodingException, IOException {
        NetworkConnectionInfo networkInfo = (NetworkConnectionInfo) obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        // Null fields are skipped rather than written, so the output may hold none, one or both
        // keys.
        if (networkInfo.getMobileSubtype() != null) {
            objectEncoderContext.add("mobileSubtype", networkInfo.getMobileSubtype().name());
        }
        if (networkInfo.getNetworkType() != null) {
            objectEncoderContext.add("networkType", networkInfo.getNetworkType().name());
        }
    }
}
