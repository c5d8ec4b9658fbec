/*
 * Supplies a two-thread fixed pool built from the given thread factory, whatever the
 * processor-count and priority arguments are.
 */
package unnamed;

import com.google.android.gms.internal.base.zal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class TwoThreadExecutorFactory implements zal {

	@Override
	public final ExecutorService a(int processors, ThreadFactory factory, int highPriority) {
		return Executors.newFixedThreadPool(2, factory);
	}
}
