/*
 * Downloads a file over HTTP on an AsyncTask background thread, writing it under saveDir and
 * showing percent progress in one status-bar notification. doInBackground runs download, which
 * skips the network when the cache already holds saveDir + fileName; otherwise it streams the
 * response through writeToFile, whose progress field decides success. The returned state code is
 * read on the UI thread by onPostExecute, which either clears the notification and registers the
 * file, or deletes it and offers a retry dialog. The package-private fields are read by the retry
 * and cancel listeners.
 */
package cn.belvenex.cn.sdk.data;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 后台下载，并在通知栏显示进度
 * 
 */
public final class ApkDownloadTask extends AsyncTask {
	Context context;
	String downloadUrl;
	String saveDir;
	String fileName;
	private int progress;// 进度
	private DownloadCache cache;// 缓存管理器
	/**
	 * Assigned in download just before opening the connection and only used there.
	 */
	private URL url;// 新的下载URL

	public ApkDownloadTask(Context context, String downloadUrl, String saveDir,
			String fileName) {
		url = null;
		progress = 0;

		this.context = context;
		this.downloadUrl = downloadUrl;
		this.saveDir = saveDir;
		// Only the last path segment is kept, so the name joined to saveDir carries no directories
		// of its own.
		this.fileName = lastSegment(fileName);
		this.cache = new DownloadCache();
		notificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id comes from the URL's hash, so two tasks for the same URL update and cancel the
		// same notification; a null downloadUrl throws here.
		notificationId = downloadUrl.hashCode();
	}

	/** 只保留文件名部分，去掉其中的目录 */
	private static String lastSegment(String name) {
		if (name == null) {
			return null;
		}
		// sep is -1 when neither separator appears, so substring(0) returns the whole name; for
		// x\y/z.apk sep is 3 and the result is z.apk.
		int sep = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		return name.substring(sep + 1);
	}

	private int download() {
		InputStream inStream = null;
		File file = null;
		// State codes: -1 failed, 0 downloaded now, 1 already cached; it stays -1 on a non-200
		// reply or any caught exception.
		int state = -1;
		try {
			showNotification("" + fileName, "" + fileName, "");
			// A cached file skips the network entirely, and onPostExecute treats it like a
			// finished download.
			if (cache.isCached(saveDir + fileName)) {
				state = 1;// 文件已下载
			} else {
				url = new URL(this.downloadUrl);
				HttpURLConnection con = (HttpURLConnection) url
						.openConnection();
				if (con == null) {
					state = -1;
				} else {
					// Ten-second read timeout; a stalled stream ends in an IOException caught
					// below, leaving state -1.
					con.setReadTimeout(10000);
					if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
						int total = con.getContentLength();// 下载文件的总大小
						inStream = con.getInputStream();
						file = writeToFile(total, inStream);// 写入文件
						// writeToFile returns the file even when writing stopped part way, so
						// completeness is judged by progress having reached 100.
						if (file != null && progress == 100) {
							state = 0; // 下载完成
						} else {
							state = -1; // 下载失败
						}
					}
				}
			}
		} catch (MalformedURLException e) {
			Log.e("belvenex_sdk", "MalformedURLException:", e);
		} catch (IOException e) {
			Log.e("belvenex_sdk", "while download occurs a exception:", e);
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		return state;
	}

	/**
	 * Streams inStream into saveDir + fileName in 4 KB chunks, keeping progress and the
	 * notification current; file stays null if ensureDir or fileFor throws first.
	 */
	private File writeToFile(int total, InputStream inStream) {
		OutputStream outStream = null;
		File file = null;
		try {
			cache.ensureDir(saveDir);
			file = cache.fileFor(saveDir + fileName);// 创建文件
			outStream = new FileOutputStream(file);
			
			int readLen = 0;// 每次读取到的数据长度:读取流
			int written = 0;// 当前已写入到本地的字节数
			final int BUFFER_SIZE = 4096;
			int shownProgress = -1;// 上次通知显示的进度

			byte[] buf = new byte[BUFFER_SIZE];
			while ((readLen = inStream.read(buf)) != -1) {// 读取流
				written += readLen;
				if (total > 0) {// 总大小未知(-1)时不计算进度
					// Computed in double so written * 100 cannot overflow int on large files; 1536
					// of 4096 bytes gives 37.5, truncated to 37.
					progress = (int) (((double) written * 100) / total);
				}
				outStream.write(buf, 0, readLen);// 写入文件
				
				synchronized (this) {
					// When the last byte of a known-size body arrives the notification is removed;
					// otherwise it is reposted only when the whole percent changes, not for every
					// chunk.
					if (written == total) {
						notificationManager.cancel(notificationId);
					} else if (shownProgress != progress) {
						showNotification(fileName + "", fileName + "",
								progress + "%");
						shownProgress = progress;
					}
				}
			}
			outStream.flush();
			// With an unknown length (total -1) progress never moved in the loop, so reaching end
			// of stream counts as complete.
			if (total < 0) {
				progress = 100;// 总大小未知时，读到流末尾即下载完成
			}
		} catch (FileNotFoundException e) {
			Log.e("belvenex_sdk",
					"write to the sdcard occurs a FileNotFoundException:", e);
		} catch (IOException e) {
			Log.w("belvenex_sdk", "write to the sdcard occurs a exception:", e);
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	NotificationManager notificationManager;
	int notificationId;
	private Notification notification;

	private void showNotification(String tickerText, String contentTitle,
			String contentText) {
		long when = System.currentTimeMillis();
		// The Notification is built once and reused; later calls replace its texts and repost
		// under the same id, updating the existing entry.
		if (notification == null) {
			notification = new Notification(
					android.R.drawable.stat_sys_download, tickerText, when);
			notification.flags = Notification.FLAG_AUTO_CANCEL;// 点击后自动清除
		}

		Intent notificationIntent = new Intent();
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		notification.setLatestEventInfo(context.getApplicationContext(), contentTitle, contentText,
				contentIntent);
		notificationManager.notify(notificationId, notification);
	}

	@Override
	protected final Object doInBackground(Object params[]) {
		return download();
	}

	@Override
	protected final void onPostExecute(Object obj) {
		// doInBackground returns download's int boxed as an Integer, so this cast and the switch
		// unboxing hold.
		Integer state = (Integer) obj;
		super.onPostExecute(state);
		switch (state) {
		case 0:
		case 1:
			/** 下载已经完成 */
			notificationManager.cancel(notificationId);
			Toast.makeText(context.getApplicationContext(),
					fileName + "文件下载成功！ 文件保存路径为：sdcard/" + saveDir,
					Toast.LENGTH_SHORT).show();
			// Runs both for a fresh download and for an already-cached file.
			cache.register(saveDir + fileName, context);
			break;

		case -1:
			/** 下载失败 */
			notificationManager.cancel(notificationId);
			showNotification(fileName + "文件下载失败", fileName + "", "");
			// The partial file is removed before a retry is offered.
			cache.delete(saveDir + fileName);

			// progress 0 means no percent was ever recorded, and then only the failure
			// notification is shown; otherwise a toast and a retry dialog follow.
			if(progress == 0) {/** 终止下载不处理 */
			}else{
				Toast.makeText(context, "网络不给力呦，请待会儿重新下载～",
						Toast.LENGTH_SHORT).show();

				/** 网络不稳定，请重新下载 */
				AlertDialog.Builder builder = new AlertDialog.Builder(
						context);
				builder.setTitle("");
				builder.setMessage(fileName + "下载失败是否重新下载？");
				builder.setPositiveButton("",
						new RetryDownloadListener(this));
				builder.setNegativeButton("",
						new CancelDownloadListener(this));
				builder.create().show();
			}
			break;
		}
	}

}
