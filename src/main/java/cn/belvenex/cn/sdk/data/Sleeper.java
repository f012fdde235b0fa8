/*
 * Blocks the calling thread for whole seconds; an interrupt is rethrown as a RuntimeException,
 * ending a polling loop such as PrefetchWaiter's.
 */
package cn.belvenex.cn.sdk.data;

/**
 * 睡眠线程，单位：秒
 * 
 */
public final class Sleeper {
	public static void sleepSeconds(int seconds) {
		try {
			Thread.sleep(seconds * 1000);
		} catch (InterruptedException e) {
			throw new RuntimeException("interrupted", e);
		}
	}

}
