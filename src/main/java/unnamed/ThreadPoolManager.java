/*
 * A thread pool reached through the synchronized getInstance, which creates one manager on first
 * use and returns it afterwards. The executor gets cpuCount plus one core threads, a limit of
 * twice cpuCount plus one, a 500 ms keep-alive and an unbounded LinkedBlockingQueue; on 4
 * processors that gives 5 core threads and a limit of 9. execute logs a null task and drops it
 * rather than passing it to the executor.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

    public static ThreadPoolManager instance;

    /**
     * cpu 核心数
     */
    public final static int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * 核心线程数
     */
    public final static int corePoolSize = cpuCount + 1;
    /**
     * 最大线程数
     */
    public final static int maxPoolSize = cpuCount * 2 + 1;

    public ExecutorService executor = null;

    public ThreadPoolManager() {
        if (executor == null) {
            executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 500, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
        }
    }

    public static synchronized ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    public void execute(Runnable task) {
        if (task == null) {
            Logger.error("ThreadPool", "execute task is null.");
            return;
        }
        executor.execute(task);
    }
}
