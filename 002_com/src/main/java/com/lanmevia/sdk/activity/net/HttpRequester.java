/*
 * Sends a UTF-8 request body as a POST to a relative path under a configurable server base and
 * wraps the reply in a ResponseData. When the device is off Wi-Fi and a default proxy host is set,
 * the request goes through the Apache HttpClient; otherwise it goes through HttpURLConnection.
 * Either path reads the reply as text and parses it with ApiResponse. The Body-Sign header is then
 * read back from the httpResponse or connection field that the helper left behind, so calls on one
 * instance share that state. Failures are logged, and send returns null.
 */
package com.lanmevia.sdk.activity.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import com.lanmevia.sdk.activity.response.ApiResponse;
import com.lanmevia.sdk.activity.utils.DebugLog;

public final class HttpRequester {
    /**
     * Keeps the last HttpURLConnection so that send can read its Body-Sign header after the body
     * has been consumed. Send's error path nulls it.
     */
    private HttpURLConnection connection = null;
    private InputStream inputStream = null;
    
    private Context context;
    private HttpClient httpClient = null;
    private HttpPost httpPost = null;
    /**
     * Set by executeHttpPost and read afterwards by send. It is only meaningful for the proxy
     * path.
     */
    private HttpResponse httpResponse = null;
    
    /**
     * Reset to null at the start of each send, so any exception leaves the method returning null.
     */
    private ResponseData response = null;

    public HttpRequester(Context c) {
        this.context = c;
    }

    /**
     * Only the first entry of properties that the Hashtable enumerates matters as a value. Its key
     * is ignored, and the value becomes the Body-Sign request header. Returns null on any failure.
     */
    public ResponseData send(String url, String requestBody, Hashtable properties) {
        String formatedUrl = server() + url;
        // Both checks only bite when the server property overrides the default base, since the
        // default already starts with a scheme.
        if (formatedUrl.indexOf("://") == -1)
            throw new IllegalArgumentException(formatedUrl + " is not an right http url,no '://'");
        if (!formatedUrl.startsWith("http"))
            throw new IllegalArgumentException(formatedUrl + " is not an right http url,no \"http\"");

        DebugLog.log("httpPost:" + server() + url + requestBody);
        response = null;
        try {
            boolean isWap = isProxyEnabled();
            String responseText = null;

            if (isWap) {
                responseText = executeHttpPost(server() + url, requestBody, properties);
            } else {
                // The body is written inside openConnection. The response is not requested until
                // getResponseStream calls getResponseCode.
                connection = openConnection(url, properties, requestBody.getBytes("UTF-8"));

                DebugLog.log("httpConn:"+connection);
                InputStream is = getResponseStream(connection);
                if (null == connection) {
                    return null;
                }

                responseText = readStream(is);
            }

            ApiResponse ar = new ApiResponse();
            ar.parse(responseText);
            // For signType 32768 the text is returned with that status, and no Body-Sign header is
            // looked up.
            if (32768 == ar.signType) {
                ResponseData result = new ResponseData(responseText);
                result.setStatus(32768);
                return result;
            }

            String signText = null;
            if (isWap) {
                // An exception here, for example when no such header came back, is caught below
                // and yields null.
                signText = httpResponse.getHeaders("Body-Sign")[0].getValue();
            } else {
                signText = connection.getHeaderField("Body-Sign");
            }

            response = new ResponseData(signText, responseText);

        } catch (Exception e) {
            DebugLog.log(e.toString());
            // Disconnects and drops the connection so a later send starts with no leftover
            // connection in the field.
            try {
                if (null != connection)
                    connection.disconnect();
            } catch (Exception e2) {
                DebugLog.log(e.toString());
            } finally {
                if (null != connection)
                    connection.disconnect();
                connection = null;
            }
        }

        return response;
    }

    /**
     * Builds a fresh client per call with 20-second connect and read timeouts. Any status other
     * than 200 leaves responseText null. Exceptions are rethrown unchecked so send's catch handles
     * them.
     */
    private String executeHttpPost(String url, String requestBody, Hashtable properties) {
        String responseText = null;
        httpPost = new HttpPost(url);
        HttpParams params0 = new BasicHttpParams();
        params0.setParameter("charset", "UTF-8");
        HttpConnectionParams.setConnectionTimeout(params0, 20000);
        HttpConnectionParams.setSoTimeout(params0, 20000);
        httpClient = new DefaultHttpClient(params0);
        try {
            httpPost.addHeader("Content-Type", "application/json");
            httpPost.addHeader("charset", "UTF-8");

            StringEntity se = new StringEntity(requestBody.toString(), "UTF-8");
            httpPost.setEntity(se);
            if (properties != null) {
                Enumeration keys = properties.keys();
                while (keys.hasMoreElements()) {
                    String key = (String) keys.nextElement();
                    String value = (String) properties.get(key);
                    // Every value overwrites the same header, so only the last one enumerated is
                    // sent.
                    httpPost.setHeader("Body-Sign", value);
                }
            }
            // The response is kept in the field because send later reads its headers.
            httpResponse = httpClient.execute(httpPost);
            int actionCode = httpResponse.getStatusLine().getStatusCode();
            if (actionCode == 200) {
                responseText = EntityUtils.toString(httpResponse.getEntity());
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return responseText;
    }

    /**
     * 获取服务器返回的InputStream
     * 
     * @param urlConn
     * @return InputStream
     */
    private InputStream getResponseStream(HttpURLConnection urlConn) throws IOException {
        try {
            int actionCode = urlConn.getResponseCode();
            if ((actionCode == 200) || (actionCode == 302))
                this.inputStream = urlConn.getInputStream();
            else
                throw new IOException("connecting to the server error occurs,response code = " + actionCode);
        } catch (IOException e) {
            DebugLog.log(e.toString());
            try {
                if (null != inputStream)
                    inputStream.close();
                inputStream = null;
            } catch (Exception e2) {
                DebugLog.log(e.toString());
            }
            throw e;
        }

        return inputStream;
    }

    /**
     * 将InputStream转换成String
     * 
     * @param is
     * @return String
     */
    private static String readStream(InputStream is) {
        if (is != null) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                StringBuffer sb = new StringBuffer();
                String line = new String("");
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                return sb.toString();
            } catch (Exception e) {
                return null;
            }
        }

        return null;
    }

    /**
     * The first redirectUrl element, if given, replaces the computed URL. Exceptions are only
     * logged, so the caller can receive a partly configured connection or null.
     */
    private HttpURLConnection openConnection(String relativeUrl, Hashtable properties, byte[] body, String... redirectUrl) {
        HttpURLConnection httpURLConnection = null;
        OutputStream outputStream = null;
        String actionUrl = server() + relativeUrl;
        if (null != redirectUrl && redirectUrl.length > 0) {
            actionUrl = redirectUrl[0];
        }

        try {
            if (isProxyEnabled()) {
                // Routes through the system default proxy host and port, the same ones
                // isProxyEnabled checked.
                java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort()));
                httpURLConnection = (HttpURLConnection) new URL(actionUrl).openConnection(proxy);
            } else {
                httpURLConnection = (HttpURLConnection) new URL(actionUrl).openConnection();
            }
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Content-Type", "application/octet-stream");
            // Both timeouts are in milliseconds, which gives 20 seconds each.
            httpURLConnection.setConnectTimeout(20000);
            httpURLConnection.setReadTimeout(20000);

            if (properties != null) {
                Enumeration keys = properties.keys();
                while (keys.hasMoreElements()) {
                    String key = (String) keys.nextElement();
                    String value = (String) properties.get(key);
                    httpURLConnection.setRequestProperty("Body-Sign", value);
                }
            }

            // Content-Length must be set before getOutputStream. The finally block closes the
            // stream after the write.
            if (null != body) {
                int contentLength = body.length;
                httpURLConnection.setRequestProperty("Content-Length", Integer.toString(contentLength));
                outputStream = httpURLConnection.getOutputStream();
                outputStream.write(body, 0, body.length);
            }

        } catch (Exception e) {
            DebugLog.log(e.toString());
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    DebugLog.log(e.toString());
                }
            }
        }
        return httpURLConnection;
    }

    // The fast-pay server; the setting lenovo.pay.server points it at another machine.
    private static String server() {
        // The default base ends with "/", so a relative path such as "pay/query" is appended
        // directly with no separator added.
        return System.getProperty("lenovo.pay.server", "https://203.0.113.10:3001/");
    }

    private boolean isProxyEnabled() {
        // On Wi-Fi it always returns false. On any other network, or with no active network, it
        // returns true only when a default proxy host is set. For example, mobile data with a
        // proxy host configured gives true.
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (null != networkInfo && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return false;
        } else {
            if (android.net.Proxy.getDefaultHost() != null) {
                return true;
            } else {
                return false;
            }
        }
    }

}
