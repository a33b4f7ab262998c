/*
 * Singleton enum owning one worker thread with an unbounded queue, so submitted tasks run one at a
 * time in submission order.
 */
package com.brirovia.fortune.face.feature.net.dns;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public enum DnsExecutor {
	INSTANCE;

	private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

	public void execute(Runnable runnable) {
		executor.execute(runnable);
	}
}
