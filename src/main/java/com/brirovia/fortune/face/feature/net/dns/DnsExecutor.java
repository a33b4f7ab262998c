package com.brirovia.fortune.face.feature.net.dns;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Single shared executor for background DNS refreshes.
 */
public enum DnsExecutor {
	INSTANCE;

	private ThreadPoolExecutor executor;

	public void execute(Runnable runnable) {
		executor.execute(runnable);
	}
}
