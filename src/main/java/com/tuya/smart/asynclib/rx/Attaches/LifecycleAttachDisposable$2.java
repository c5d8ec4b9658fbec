package com.tuya.smart.asynclib.rx.Attaches;

import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import unnamed.e9;

public class LifecycleAttachDisposable$2 implements LifecycleEventObserver {

  public LifecycleAttachDisposable disposable;

  @Override
  public void onStateChanged(LifecycleOwner source, e9.a event) {
    // Only ON_DESTROY marks the disposable; compareAndSet changes it from false to true just once.
    if (event == e9.a.ON_DESTROY) {
      disposable.compareAndSet(false, true);
    }
  }
}
