/* Stand-in for the SDK's thread pool: one background thread; work beyond what waits is dropped. */
package com.tuya.smart.android.common.task;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TuyaExecutor {
    private static final TuyaExecutor INSTANCE = new TuyaExecutor();
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
            new ArrayBlockingQueue<>(16), new ThreadPoolExecutor.DiscardPolicy());

    public static TuyaExecutor getInstance() {
        return INSTANCE;
    }

    public void excutorDiscardPolicy(Runnable runnable) {
        executor.execute(runnable);
    }
}
