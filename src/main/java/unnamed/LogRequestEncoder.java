/*
 * Encodes a BatchedLogRequest by writing its list of log requests under the single field
 * "logRequest"; arguments of other types fail the cast.
 */
package unnamed;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class LogRequestEncoder implements ObjectEncoder {
   @Override
   public final void encode(Object request, Object context) throws EncoderException, IOException {
      request = (BatchedLogRequest) request;
      context = (ObjectEncoderContext) context;
      ((ObjectEncoderContext) context).add("logRequest", ((BatchedLogRequest) request).getLogRequests());
   }
}
