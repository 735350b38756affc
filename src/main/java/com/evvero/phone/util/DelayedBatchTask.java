/*
 * Collects items added from any thread and processes them as one batch on the main thread. The
 * first addItems after a run creates the pending list and posts this task 200 ms later; later
 * calls before it fires only append. For example, addItems(a) then addItems(b, c) within that
 * window give one process([a, b, c]). run swaps the list out under the lock and calls process
 * outside it, so items added during processing start a new batch.
 */
package com.evvero.phone.util;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 延迟批量处理：首次添加条目时延迟调度，到时在主线程中一次处理累积的全部条目
 */
public abstract class DelayedBatchTask<T> implements Runnable {
	private List<T> pending = null;
	private long delayMillis = 200;
	private Handler handler = new Handler(Looper.getMainLooper());

	private final List<T> drainPending() {
		synchronized (this) {
			List<T> retval = pending;
			pending = null;
			return retval;
		}
	}

	@Override
	public final void run() {
		List<T> pending = drainPending();
		process(pending);
	}

	@SafeVarargs
	public final synchronized void addItems(final T... types) {
		boolean isfirst = pending == null;

		if (isfirst) {
			pending = new ArrayList<T>();
		}

		Collections.addAll(pending, types);

		if (isfirst) {
			schedule();
		}
	}

	protected void schedule() {
		handler.postDelayed(this, delayMillis);
	}

	protected abstract void process(List<T> retval);
}
