/*
 * Static network helpers: connectivity and airplane-mode checks, a 2xx test and a factory for
 * Apache HttpClient. getClient builds a new client on every call, with HTTP/1.1 and a UTF-8
 * content charset. It uses a thread-safe connection manager over a registry of http and https
 * schemes.
 */
package com.cyvotia.app357202.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.cyvotia.app357202.log2.ErrorReporter;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class HttpUtil {

	/**
	 * True when the active network is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		// getActiveNetworkInfo is null when no network is active, hence the null check before
		// isConnected.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isAirplaneModeOn(Context context) {
		// Reads the setting with 0 as the default, so a missing value counts as off.
		return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * True for a 2xx status.
	 */
	public static boolean isSuccess(int statusCode) {
		// Example: 204 passes, while 199 and 301 do not.
		return statusCode >= 200 && statusCode < 300;
	}

	/**
	 * A new client whose https connections go through TlsSocketFactory, or a default client when
	 * that factory cannot be made.
	 */
	public static HttpClient getClient() {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		SchemeRegistry registry = new SchemeRegistry();
		// Ports 80 and 443 are only the defaults for urls that give no port.
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		try {
			// If the TlsSocketFactory constructor throws, the error is reported and a client
			// without this registry is returned instead.
			registry.register(new Scheme("https", new TlsSocketFactory(null), 443));
		} catch (Exception e) {
			ErrorReporter.report(e);
			// The fallback client uses library default params, so the HTTP/1.1 and UTF-8 settings
			// above do not apply to it.
			return new DefaultHttpClient();
		}
		// ThreadSafeClientConnManager lets one client serve several threads at once.
		return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
	}
}
