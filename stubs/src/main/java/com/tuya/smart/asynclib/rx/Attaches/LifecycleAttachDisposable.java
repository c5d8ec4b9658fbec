/* Stand-in for the async library's disposable tied to a lifecycle: true once disposed. */
package com.tuya.smart.asynclib.rx.Attaches;

import java.util.concurrent.atomic.AtomicBoolean;

public class LifecycleAttachDisposable extends AtomicBoolean {
}
