/*
 * Positive button of the retry dialog: starts a new ApkDownloadTask from the failed task's
 * context, URL, directory and name, since an AsyncTask instance executes only once.
 */
package cn.belvenex.cn.sdk.data;

import android.content.DialogInterface;

final class RetryDownloadListener implements DialogInterface.OnClickListener {
	private ApkDownloadTask task;
	
	RetryDownloadListener(ApkDownloadTask apkDownloadTask) {
		task = apkDownloadTask;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ApkDownloadTask retry = new ApkDownloadTask(task.context,
				task.downloadUrl, task.saveDir, task.fileName);
		retry.execute();
	}
	
}
