/*
 * Passes an event code and its arguments through three static listener lists in a fixed order:
 * forward, then main, then backward. The first listener whose result has returnValue set ends the
 * dispatch, and that result is returned. getInstance lazily creates one shared dispatcher, but the
 * lists are static, so every instance sees the same listeners. Each dispatch holds the read side
 * of a fair read-write lock for its whole run, so many dispatches can proceed at once.
 */
package unnamed;

import android.webkit.WebView;

import com.tuyasmart.stencil.component.webview.service.EventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class EventDispatcher {
    public String tag;
    /**
     * Fair mode hands the lock to waiting threads in arrival order; dispatchEvent only ever takes
     * the read side.
     */
    public ReentrantReadWriteLock lock;
    public static List<EventListener> forwardListeners = new ArrayList<>();
    public static List<EventListener> listeners = new ArrayList<>();
    public static List<EventListener> backwardListeners = new ArrayList<>();

    public static EventDispatcher instance = null;


    public EventDispatcher() {
        this.tag = EventDispatcher.class.getSimpleName();
        this.lock = new ReentrantReadWriteLock(true);
    }

    /**
     * synchronized stops two threads racing on first use from each building an instance.
     */
    public static synchronized EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }

        return instance;
    }

    /**
     * Null entries in any list are skipped. Example: if a forward listener returns null and a main
     * listener returns returnValue=true, that main result is returned and the backward list is
     * never consulted.
     */
    public EventResult dispatchEvent(int onEvent, WebView webView, String currentUrl, Object... param) {
        this.lock.readLock().lock();

        try {
            // One bridge wraps the WebView and URL and is shared by every listener called in this
            // dispatch.
            WebViewBridge webViewBridge = new WebViewBridge(webView, currentUrl);
            EventResult eventResult;

            for (EventListener listener : forwardListeners) {
                if (listener != null) {
                    eventResult = listener.onEvent(onEvent, webViewBridge, param);
                    // A null result and a result with returnValue false both count as unhandled,
                    // so the loop moves on to the next listener.
                    if (eventResult != null && eventResult.returnValue) {
                        if (Logger.isLogEnabled()) {
                            Logger.warn(this.tag, "  mforwardList onEvent  returnValue=true className= " + listener.getClass().getSimpleName());
                        }
                        return eventResult;
                    }
                }
                if (listener != null && Logger.isLogEnabled()) {
                    Logger.info(this.tag, "mforwardList onEvent  returnValue=false  className=" + listener.getClass().getSimpleName());
                }
            }

            for (EventListener listener : listeners) {
                if (listener != null) {
                    eventResult = listener.onEvent(onEvent, webViewBridge, param);
                    if (eventResult != null && eventResult.returnValue) {
                        if (Logger.isLogEnabled()) {
                            Logger.warn(this.tag, "  mforwardList onEvent  returnValue=true className= " + listener.getClass().getSimpleName());
                        }
                        return eventResult;
                    }
                }
                if (listener != null && Logger.isLogEnabled()) {
                    Logger.info(this.tag, "mList onEvent  returnValue=false  className=" + listener.getClass().getSimpleName());
                }
            }

            for (EventListener listener : backwardListeners) {
                if (listener != null) {
                    eventResult = listener.onEvent(onEvent, webViewBridge, param);
                    if (eventResult != null && eventResult.returnValue) {
                        if (Logger.isLogEnabled()) {
                            Logger.warn(this.tag, "  mforwardList onEvent  returnValue=true className= " + listener.getClass().getSimpleName());
                        }
                        return eventResult;
                    }
                }
                if (listener != null && Logger.isLogEnabled()) {
                    Logger.info(this.tag, "mbackwardList onEvent  returnValue=false  className=" + listener.getClass().getSimpleName());
                }
            }
        } finally {
            // Unlocking in finally means an early return or an exception thrown by a listener
            // cannot leave the read lock held.
            this.lock.readLock().unlock();
        }

        // Reached only when no listener in any of the three lists claimed the event.
        return new EventResult(false);
    }
    /**
     * For events not tied to a page: the bridge is built with a null WebView and a null URL.
     */
    public EventResult dispatchEvent(int onEvent, Object... param) {
        return this.dispatchEvent(onEvent, (WebView)null, null, param);
    }

}
