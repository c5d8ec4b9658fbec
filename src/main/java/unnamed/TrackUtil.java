/*
 * Writes each event id as a debug log line under the tag TrackUtil.
 */
package unnamed;

import com.tuya.smart.android.common.utils.L;

/**
 * Analytics events by id; there is no analytics service, so they go to the log.
 */
public class TrackUtil {
    public static void track(String eventId) {
        L.d("TrackUtil", eventId);
    }
}
