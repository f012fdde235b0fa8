/*
 * Maps relative paths onto files under external storage for checking, creating, deleting, and
 * handing an APK to the system installer.
 */
package cn.belvenex.cn.sdk.data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * 下载缓存管理，路径相对于外部存储（sdcard）
 */
public final class DownloadCache {

	public File fileFor(String path) {
		return new File(Environment.getExternalStorageDirectory(), path);
	}

	public boolean isCached(String path) {
		return fileFor(path).exists();
	}

	public void ensureDir(String dir) {
		// The mkdirs result is ignored, so an existing directory is fine.
		fileFor(dir).mkdirs();
	}

	public void delete(String path) {
		fileFor(path).delete();
	}

	/** 交给系统安装程序 */
	public void register(String path, Context context) {
		// Asks for an ACTION_VIEW of the file as a package archive. NEW_TASK is needed because the
		// context may not be an Activity.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(fileFor(path)),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
