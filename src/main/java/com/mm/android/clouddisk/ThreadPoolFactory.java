/*
 * Lazily creates one shared pool of five threads; extra submitted tasks wait in its queue, and
 * stopAll interrupts running tasks and shuts the pool down for good.
 */
package com.mm.android.clouddisk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolFactory {

	private static ThreadPoolFactory mInstance = null;
	private ExecutorService mThreadPool;
	
	private ThreadPoolFactory() {
		mThreadPool = Executors.newFixedThreadPool(5);
	}
	
	public static ThreadPoolFactory getInstance() {
		if (mInstance == null) {
			mInstance = new ThreadPoolFactory();
		}
		
		return mInstance;
	}
	
	public void execute(Runnable runnable) {
		mThreadPool.submit(runnable);
	}
	
	public void stopAll() {
		mThreadPool.shutdownNow();
	}
	
}
