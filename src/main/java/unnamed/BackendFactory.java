/*
 * Holds one context and two clocks and hands them, with a protocol name, to BackendContext.create,
 * so every backend it makes shares the same context and clocks.
 */
package unnamed;

import android.content.Context;

import com.google.android.datatransport.runtime.time.Clock;

/**
 * 后台请求协议处理工厂代理类
 */
public class BackendFactory {

    public final Context context;
    public final Clock uptimeClock;
    public final Clock wallClock;

    public BackendFactory(Context context, Clock uptimeClock, Clock wallClock) {
        this.context = context;
        this.uptimeClock = uptimeClock;
        this.wallClock = wallClock;
    }

    /**
     * create a new instance of backend
     *
     * @param protocol inner protocol name
     */
    public BackendContext createBackend(String protocol) {
        // The factory itself keeps no per-protocol state.
        return BackendContext.create(context, uptimeClock, wallClock, protocol);
    }

}
