package cn.belvenex.cn.sdk.data;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

final class ConfirmOpenListener implements DialogInterface.OnClickListener {
	private LinkHandler owner;
	private final String fileName;
	ConfirmOpenListener(LinkHandler linkManager, String apkname) {
		owner = linkManager;
		fileName = apkname;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (owner.fallbackUrl != null && !"".equals(owner.fallbackUrl)) {
			if (!owner.fallbackUrl.startsWith("download:")) {
				owner.openUrl(owner.fallbackUrl);
				owner.prefetchWhenOnline(owner.redirectUrl);
			} else {
				if (!Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState())) {
					Toast.makeText(owner.context, "", Toast.LENGTH_SHORT).show();
				} else {
					String fallbackUrl = owner.fallbackUrl.substring(9);
					String fileName = this.fileName;
					if (fileName == null) {
						fileName = fallbackUrl.substring(fallbackUrl.lastIndexOf("/") + 1);
					}
					if(!fileName.endsWith(".apk")){
						fileName = fileName + ".apk";
					}
					String currentUrl = owner.redirectUrl.substring(31);
					PrefsStore.putPref(owner.context, owner.prefKey, currentUrl);

					ApkDownloadTask task = new ApkDownloadTask(
							owner.context, fallbackUrl, "download/", fileName);
					task.execute();
					owner.prefetchWhenOnline(owner.redirectUrl);
				}
			}
		}
	}
}
