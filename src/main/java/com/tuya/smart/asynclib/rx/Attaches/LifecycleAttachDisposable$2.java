/*
 * Watches a lifecycle and, when it reports ON_DESTROY, calls compareAndSet(false, true) on the
 * held disposable field, which must be assigned before any event arrives.
 */
package com.tuya.smart.asynclib.rx.Attaches;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class LifecycleAttachDisposable$2 implements LifecycleEventObserver {

  public LifecycleAttachDisposable disposable;

  @Override
  public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
    if (event == Lifecycle.Event.ON_DESTROY) {
      disposable.compareAndSet(false, true);
    }
  }
}
