/*
 * Fetches a URL with HttpURLConnection and returns the body decoded as UTF-8. Any I/O failure,
 * including a status other than 200, reaches callers as one AppException.
 */
package tsou.lib.protocol;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import luki.base.AppException;

/**
 * Fetches the server's JSON replies.
 */
public class Protocol {
	/**
	 * One shared instance; getInstance ignores its Context argument.
	 */
	private static final Protocol INSTANCE = new Protocol();

	public static Protocol getInstance(Context context) {
		return INSTANCE;
	}

	public String getJsonData(String url) throws AppException {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// A non-200 status is turned into an IOException so it takes the same AppException
			// path as a network failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
			}
			try (InputStream in = conn.getInputStream()) {
				return new String(in.readAllBytes(), "UTF-8");
			}
		} catch (IOException e) {
			throw new AppException(e);
		}
	}
}
