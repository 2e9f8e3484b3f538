/*
 * Sends one POST per call and turns a 200 reply into an HttpResponse carrying the body and its
 * Body-Sign header; any other status yields null. The connection is opened, configured, written
 * and read, then always disconnected in the finally block, so no connection outlives the call.
 * Time-outs and I/O errors propagate to the caller as exceptions.
 */
package com.lenovo.pay.mobile.iapppaysecservice.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

/** POSTs a request body (UTF-8 JSON) with its headers to the pay server, 20 s time-outs. */
public final class HttpClient {

    private static final int TIMEOUT = 20000;

    /**
     * The context is not kept, and the client holds no state between calls.
     */
    public HttpClient(Context context) {
    }

    public HttpResponse post(String url, String body, Hashtable headers) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Set before the caller's headers, so a Content-Type entry in the table replaces it.
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            if (headers != null) {
                for (Enumeration keys = headers.keys(); keys.hasMoreElements(); ) {
                    String key = (String) keys.nextElement();
                    conn.setRequestProperty(key, String.valueOf(headers.get(key)));
                }
            }
            OutputStream out = conn.getOutputStream();
            // A null body sends zero bytes.
            out.write((body == null ? "" : body).getBytes("UTF-8"));
            out.close();
            int status = conn.getResponseCode();
            // Statuses of 400 and above read the error stream, so the reply is drained either way;
            // that body is then dropped by the status check below.
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                in.close();
            }
            if (status != 200) {
                return null;
            }
            return new HttpResponse(status, buf.toString("UTF-8"), conn.getHeaderField("Body-Sign"));
        } finally {
            conn.disconnect();
        }
    }
}
