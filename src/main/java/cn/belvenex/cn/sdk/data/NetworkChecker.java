/*
 * Provides a connectivity check and a blocking HTTP GET that reads the whole body as UTF-8 text.
 * prefetch runs the GET only for its side effects and logs errors instead of throwing.
 */
package cn.belvenex.cn.sdk.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络检查与链接预访问
 */
public final class NetworkChecker {

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network, getActiveNetworkInfo returns null, which counts as offline.
		return info != null && info.isConnected();
	}

	/** 访问链接并读完应答 */
	public static void prefetch(String url) {
		try {
			read(url);
		} catch (IOException e) {
			Log.w("belvenex_sdk", "prefetch " + url + " occurs a exception:", e);
		}
	}

	/** GET请求，返回UTF-8应答内容 */
	public static String read(String url) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		// Only reads are limited, to 10 seconds; connecting uses the default timeout.
		con.setReadTimeout(10000);
		// For an HTTP error status such as 404, getInputStream throws IOException, so callers see
		// failures as exceptions.
		InputStream in = con.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			// Bytes are decoded only once, at the end, so a multi-byte character split across two
			// 4096-byte reads stays intact.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
