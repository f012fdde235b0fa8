/*
 * Decides what a click on an ad link does once the device is online. handleClick parses the link's
 * confirm flag and type, then either shows a confirmation dialog, whose positive button runs the
 * same steps in ConfirmOpenListener, or acts at once. A plain targetUrl is opened in the app or a
 * browser, while a "download:" target starts an ApkDownloadTask after saving part of redirectUrl
 * under prefKey. Both paths then start a background thread that waits for connectivity and
 * prefetches redirectUrl, and the helper classes read this object's package-private fields
 * directly.
 */
package cn.belvenex.cn.sdk.data;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import cn.belvenex.cn.sdk.InAppWebView;

/**
 * 超链接处理器
 */
public final class LinkHandler {
	Context context;
	String redirectUrl;// 重定向的链接
	private boolean enabled;
	private OpenMode openMode;// 打开方式：应用内部打开、应用外部打开
	String prefKey;// 首选项键，保存重定向链接的一部分
	String targetUrl;// 目标地址，以download:开头时下载apk

	public LinkHandler(Context context, String redirectUrl, boolean enabled,
			OpenMode openMode, String prefKey, String targetUrl) {
		this.context = context;
		this.redirectUrl = redirectUrl;
		this.enabled = enabled;
		this.openMode = openMode;
		this.prefKey = prefKey;
		this.targetUrl = targetUrl;
	}

	private Thread workerThread;// 新线程

	/**
	 * 在新线程中等待网络可用，然后预先访问链接
	 */
	final void prefetchWhenOnline(final String url) {
		// Because the field is cleared right after start, it is null on every entry, so each call
		// starts its own waiter thread.
		if (workerThread == null) {
			workerThread = new Thread(new PrefetchWaiter(this, url));
			workerThread.start();
		}
		workerThread = null;
	}

	final void openUrl(String url) {
		// In-app mode ignores the url argument and shows redirectUrl in InAppWebView; any other
		// mode, including null, opens url with ACTION_VIEW.
		if (this.openMode != null && openMode.equals(OpenMode.INAPP)) {
			Intent i = new Intent(context, InAppWebView.class);
			i.putExtra("REDIRECT_URI", redirectUrl);
			context.startActivity(i);
		} else {
			Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(browse);
		}
	}

	/** 处理点击：需要确认时弹出对话框，否则直接打开或下载 */
	public final void handleClick(String fileName, String link) {
		// Offline clicks only show a toast; a null redirectUrl makes the click do nothing even
		// when online.
		if (NetworkChecker.isOnline(context)) {
			if (redirectUrl != null) {
				if (Log.isLoggable("belvenex_sdk", Log.DEBUG)) {
					Log.d("belvenex_sdk", "prefetch url: " + redirectUrl);
				}
				
				// link must contain a comma, so "yes,download" splits into confirm "yes" and type
				// "download"; without one, indexOf gives -1 and substring throws.
				String confirm = link.substring(0, link.indexOf(","));
				
				if (confirm != null && "yes".equals(confirm)) {
					
					/** use alertdialog while need confirm */
					String type = link.substring(link.indexOf(",") + 1);
					String msg = "是否确认继续?";
					// The type picks the dialog text, and an unlisted type keeps the generic
					// question.
					if ("http".equals(type)) {
						msg = "是否打开连接？";
					} else if ("".equals(type)) {
						msg = "是否要拨打电话？";
					} else if ("market".equals(type)) {
						msg = "";
					} else if ("download".equals(type)) {
						msg = "是否确认下载？";
					}
					
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
							builder.setTitle("");
							builder.setMessage(msg);
							builder.setPositiveButton("",new ConfirmOpenListener(this, fileName));
							builder.setNegativeButton("",new DismissListener(this));
							builder.create().show();
					
				} else if (confirm != null && "".equals(confirm)) {
					if (targetUrl != null && !"".equals(targetUrl)) {
						if (!targetUrl.startsWith("download:")) {
							openUrl(targetUrl);
							prefetchWhenOnline(redirectUrl);
						} else {
							if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
								Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
							} else {
								String downloadUrl = targetUrl.substring(9);
								// A null fileName falls back to the URL's last segment, and ".apk"
								// is appended when missing.
								if (fileName == null) {
									fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
								}
								if(!fileName.endsWith(".apk")){
									fileName = fileName + ".apk";
								}
								// Everything from index 31 of redirectUrl is stored under prefKey;
								// a shorter redirectUrl throws here.
								String currentUrl = redirectUrl.substring(31);
								PrefsStore.putPref(context, prefKey, currentUrl);

								ApkDownloadTask task = new ApkDownloadTask(
										context, downloadUrl, "download/", fileName);
								task.execute();
								prefetchWhenOnline(redirectUrl);
							}
						}
					}
				}
			}
		} else {
			Toast.makeText(context, "无法连接服务器，请稍后重试～", Toast.LENGTH_SHORT)
					.show();
		}
	}

}
