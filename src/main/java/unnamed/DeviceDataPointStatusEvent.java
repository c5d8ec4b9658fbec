package unnamed;

/** The event a DeviceEventListener receives when a device's data points change. */
public class DeviceDataPointStatusEvent {
}
