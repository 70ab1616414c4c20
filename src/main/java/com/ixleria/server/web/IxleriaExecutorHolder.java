/*
 * Owns one five-thread pool for the web app: ZK calls init at startup to create it and cleanup at
 * shutdown to stop it.
 */
package com.ixleria.server.web;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.zkoss.zk.ui.WebApp;
import org.zkoss.zk.ui.util.WebAppCleanup;
import org.zkoss.zk.ui.util.WebAppInit;

public class IxleriaExecutorHolder implements WebAppInit,
		WebAppCleanup {
	// a thread-safe reference to the executor service
	private volatile static ExecutorService executor;
	
	/**
	 * Returns null until init has run.
	 */
	public static ExecutorService getExecutor() {
		return executor;
	}
	
	public void init(WebApp wapp) throws Exception {
		executor = Executors.newFixedThreadPool(5);
	}

	public void cleanup(WebApp webapp) throws Exception {
		// shutdown lets queued tasks finish but rejects new ones.
		executor.shutdown();
	}

}
