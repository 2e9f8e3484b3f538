/*
 * Sends a JSON body by HTTP POST and returns the whole reply body as text. post checks the URL,
 * openConnection2 opens the connection and writes the UTF-8 bytes, openInputStream accepts only
 * status 200 or 302, and readStream joins the lines. Failures along the way are logged and give
 * null rather than an exception. The connection, stream and last response live in fields, so calls
 * on one instance share them.
 */
package com.lenovo.pay.service;

import com.lenovo.pay.mobile.utils.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

public final class HttpRequester {

	private HttpURLConnection connection = null;
	private InputStream inputStream = null;

	private HttpResponse response = null;

	public final HttpResponse post(String url, String json, Hashtable header) {
		String body;

		if (url.indexOf("://") == -1) {
			throw new IllegalArgumentException(url
					+ " is not an right http url,no '://'");
		}

		if (!url.startsWith("http")) {
			throw new IllegalArgumentException(url
					+ " is not an right http url,no \"http\"");
		}

		try {
			try {
				// If json is null, the NullPointerException is caught by the inner catch below and
				// post returns null.
				connection = openConnection2(url, header,
						json.getBytes("UTF-8"));
				// openConnection2 swallows its own errors, so null here means the connection could
				// not even be opened.
				if (connection == null)
					return null;

				InputStream inputStream;
				inputStream = openInputStream(connection);

				body = readStream(inputStream);
			} catch (Exception e) {
				LogUtil.e("paysdkhttp", e.toString());
				return null;
			}

			response = new HttpResponse(body);
		} catch (Exception e) {
			try {
				if (connection != null)
					connection.disconnect();
			} catch (Exception e2) {
			} finally {
				if (connection != null)
					connection.disconnect();
				connection = null;
			}
		}

		return response;
	}

	private InputStream openInputStream(HttpURLConnection connection)
			throws IOException {
		try {
			int statusCode = connection.getResponseCode();

			// Any other status becomes an IOException, which post logs and turns into a null
			// result.
			if (statusCode == HttpURLConnection.HTTP_OK
					|| statusCode == HttpURLConnection.HTTP_MOVED_TEMP) {
				inputStream = connection.getInputStream();
			} else {
				throw new IOException(
						"connecting to the server error occurs,response code = "
								+ statusCode);
			}
		} catch (IOException e) {
			// Closes any stream on failure before rethrowing the original exception.
			try {
				if (inputStream != null) {
					inputStream.close();
					inputStream = null;
				}
			} catch (Exception e2) {
			}

			throw e;
		}

		return inputStream;
	}

	/**
	 * Line breaks are dropped when joining, so a multi-line body comes back as one line. The
	 * reader uses the default charset. A read error or a null stream gives null.
	 */
	private static String readStream(InputStream inputStream) {
		if (inputStream != null) {
			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputStream));
				String line;
				StringBuffer stringBuffer = new StringBuffer();
				while ((line = reader.readLine()) != null) {
					stringBuffer.append(line);
				}
				return stringBuffer.toString();
			} catch (Exception e) {
			}
		}

		return null;
	}

	private static HttpURLConnection openConnection2(String url,
			Hashtable header, byte[] b, String... tryUrls) {
		HttpURLConnection urlConn = null;
		OutputStream outStream = null;

		// When extra URLs are given, the first one replaces url; post passes none.
		if (tryUrls != null && tryUrls.length > 0) {
			url = tryUrls[0];
		}

		try {
			urlConn = (HttpURLConnection) new URL(url).openConnection();
			urlConn.setDoOutput(true);
			urlConn.setRequestMethod("POST");

			urlConn.setRequestProperty("Content-Type", "application/json");
			// Both the connect and read timeouts are 30 seconds.
			urlConn.setConnectTimeout(30000);
			urlConn.setReadTimeout(30000);

			// Caller headers are set after Content-Type, so a "Content-Type" key in the table
			// replaces the JSON type.
			if (header != null) {
				Enumeration enumeration = header.keys();

				while (enumeration.hasMoreElements()) {
					String key = (String) enumeration.nextElement();

					urlConn.setRequestProperty(key, (String) header.get(key));
				}
			}

			if (b != null) {
				urlConn.setRequestProperty("Content-Length",
						Integer.toString(b.length));

				// Getting the output stream sends the request headers, so every property must
				// already be set. Errors are swallowed and the connection is still returned, so a
				// failure shows up later at getResponseCode.
				outStream = urlConn.getOutputStream();
				outStream.write(b, 0, b.length);
			}
		} catch (Exception e) {
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
				}
			}
		}

		return urlConn;
	}
}
