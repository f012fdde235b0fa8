/*
 * Negative button of the retry dialog, clearing the failed task's notification through the task's
 * package-private manager and id.
 */
package cn.belvenex.cn.sdk.data;

import android.content.DialogInterface;

final class CancelDownloadListener implements DialogInterface.OnClickListener {
	private ApkDownloadTask task;
	CancelDownloadListener(ApkDownloadTask apkDownloadTask) {
		task = apkDownloadTask;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		task.notificationManager.cancel(task.notificationId);
	}
}
