/*
 * Adapts a BroadcastHandler to a BroadcastReceiver by passing each received broadcast's context
 * and intent, unchanged, to the handler given at construction.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class DelegatingReceiver extends BroadcastReceiver {
  public final BroadcastHandler delegate;

  public DelegatingReceiver(BroadcastHandler delegate) {
    this.delegate = delegate;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    this.delegate.onBroadcast(context, intent);
  }
}
