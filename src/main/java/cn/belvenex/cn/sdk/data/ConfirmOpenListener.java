/*
 * Positive button of LinkHandler's confirmation dialog, repeating its immediate path. A plain
 * target is opened and then prefetched, while a "download:" target starts an ApkDownloadTask into
 * "download/" once external storage is mounted.
 */
package cn.belvenex.cn.sdk.data;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

final class ConfirmOpenListener implements DialogInterface.OnClickListener {
	private LinkHandler owner;
	private final String fileName;
	ConfirmOpenListener(LinkHandler linkHandler, String fileName) {
		owner = linkHandler;
		this.fileName = fileName;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (owner.targetUrl != null && !"".equals(owner.targetUrl)) {
			if (!owner.targetUrl.startsWith("download:")) {
				owner.openUrl(owner.targetUrl);
				owner.prefetchWhenOnline(owner.redirectUrl);
			} else {
				if (!Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState())) {
					Toast.makeText(owner.context, "", Toast.LENGTH_SHORT).show();
				} else {
					String downloadUrl = owner.targetUrl.substring(9);
					String fileName = this.fileName;
					if (fileName == null) {
						fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
					}
					if(!fileName.endsWith(".apk")){
						fileName = fileName + ".apk";
					}
					String currentUrl = owner.redirectUrl.substring(31);
					PrefsStore.putPref(owner.context, owner.prefKey, currentUrl);

					ApkDownloadTask task = new ApkDownloadTask(
							owner.context, downloadUrl, "download/", fileName);
					task.execute();
					owner.prefetchWhenOnline(owner.redirectUrl);
				}
			}
		}
	}
}
