/*
 * Runs on LinkHandler's worker thread, checking connectivity every 30 seconds until online, then
 * prefetching the URL once before the thread ends.
 */
package cn.belvenex.cn.sdk.data;

final class PrefetchWaiter implements Runnable {
	private LinkHandler owner;
	private final String url;

	PrefetchWaiter(LinkHandler linkHandler, String redirectUrl) {
		owner = linkHandler;
		url = redirectUrl;
	}

	@Override
	public final void run() {
		/* 等待网络可用 */
		while (!NetworkChecker.isOnline(owner.context))
			Sleeper.sleepSeconds(30);
		/* 预先访问链接 */
		NetworkChecker.prefetch(url);
	}

}
