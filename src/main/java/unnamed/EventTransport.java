/*
 * Sends events through a TransportInternal. Each event is packed, together with the fixed
 * transport context, name, payload transformer and encoder held by this object, into one request
 * built by EventBuilder. The request is then handed over with a schedule callback. send uses the
 * shared instance from ScheduleErrorCallback.getInstance as that callback, while sendWithCallback
 * lets the caller supply its own.
 */
package unnamed;

import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.Transport;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.TransportInternal;

public final class EventTransport<T> implements Transport<T> {

  public final EventPayload transportContext;
  public final String transportName;
  public final EventEncoder eventEncoder;
  public final Transformer<T, byte[]> payloadTransformer;
  public final TransportInternal transportInternal;

  public EventTransport(
      EventPayload transportContext,
      String transportName,
      EventEncoder eventEncoder,
      Transformer<T, byte[]> payloadTransformer,
      TransportInternal transportInternal) {
    this.transportContext = transportContext;
    this.transportName = transportName;
    this.eventEncoder = eventEncoder;
    this.payloadTransformer = payloadTransformer;
    this.transportInternal = transportInternal;
  }

  @Override
  public void send(Event<T> event) {
    sendWithCallback(event, ScheduleErrorCallback.getInstance());
  }

  /**
   * Builds a new request per call; because the fields are final, every event sent through one
   * instance carries the same context, name, transformer and encoder.
   */
  public void sendWithCallback(Event<T> event, TransportScheduleCallback callback) {
    EventBuilder.Builder builder = EventBuilder.newBuilder();
    builder.setTransportContext(transportContext);
    builder.setEvent(event);
    builder.setTransportName(transportName);
    builder.setTransformer(payloadTransformer);
    builder.setEncoder(eventEncoder);
    transportInternal.send(builder.build(), callback);
  }

  public static void handleSendFailure(Exception e) {
  }
}
