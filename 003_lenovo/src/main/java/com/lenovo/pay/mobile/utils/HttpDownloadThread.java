/*
 * Runs one HTTP download on a background thread, described by an HttpDownloadData object. It first
 * checks that a network is active, then sends a GET or a POST and streams the body into a
 * temporary file. When the stream ends, it moves the temporary file onto the final save path.
 * Every outcome becomes an integer result code, which a Handler on the main looper passes to the
 * request's onFinish. Progress code 8 is sent at most once a second while bytes arrive.
 */
package com.lenovo.pay.mobile.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Calendar;

public class HttpDownloadThread extends Thread {
    private FileOutputStream fos;
    private File targetFile;
    HttpDownloadData httpRequest;
    /**
     * Starts at 0, so the first chunk read always passes the one-second check and sends a progress
     * message.
     */
    private long oldTimeTicks; // 上一次计时时刻

    /**
     * Bound to the main looper, so onFinish always runs on the UI thread, whichever thread called
     * sendResultMsg.
     */
    private HttpDownloadThread.HttpFinishHandler myHttpFinishHandle = new HttpDownloadThread.HttpFinishHandler(Looper.getMainLooper()); // 下载结束后的回调

    public HttpDownloadThread(HttpDownloadData httpRequest) {
        this.httpRequest = httpRequest;
    }

    public void run() {
        // Locking on the request means two threads given the same HttpDownloadData run one after
        // the other, never at once.
        synchronized (httpRequest) {
            boolean netConnected = false;

            ConnectivityManager cm = (ConnectivityManager) httpRequest.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A null NetworkInfo means no active network, which is reported as code 5 without
            // opening a connection.
            if (info != null && info.isAvailable()) {
                netConnected = true;
            }

            if (netConnected == true) {
                startDownload();
            } else {
                sendResultMsg(5); // 无网络
            }
        }
    }

    public void startDownload() {
        try {
            URL url = new URL(httpRequest.getUrl());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            /* init connect */
            conn.setConnectTimeout(25000);
            conn.setReadTimeout(45000);
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Accept-Language", "zh-CN");
            conn.setRequestProperty("Content-type", "application/json;charset=UTF-8");

            // Method value 1 means GET. Every other value sends a POST carrying getPostData() as
            // the body.
            if (httpRequest.getHttpMethod() == 1) { // GET
                conn.setRequestMethod("GET");
            } else {
                /* send request data */
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setRequestMethod("POST");
                conn.setUseCaches(false);
                conn.setInstanceFollowRedirects(true);
                conn.connect();

                DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                String content = httpRequest.getPostData();
                // writeBytes keeps only the low eight bits of each char, so the body reaches the
                // server as one byte per character.
                dos.writeBytes(content);
                dos.flush();
                dos.close();
            }

            int responseCode = conn.getResponseCode();
            // Any status other than 200, including 206, ends the download as code 3 before the
            // file is touched.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                sendResultMsg(3); // HTTP错误
                return;
            }

            /* get content length */
            int contentLen = conn.getContentLength();
            if (contentLen > 0) {
                // The size is recorded only while it is still 0, so a size set on the request
                // beforehand is never overwritten.
                if (httpRequest.getFileSize() == 0) {
                    httpRequest.setFileSize(contentLen);
                }
            } else {
                String contentSize = conn.getHeaderField("Content-Range");
                if (null == contentSize || contentSize.equals("")) {
                    sendResultMsg(6); // 重连错误
                    return;
                } else {
                    // Takes the total after the slash. For example, "bytes 0-99/1000" gives
                    // "1000". A non-numeric total throws NumberFormatException, which the final
                    // catch reports as code 3.
                    String sizeValue = contentSize.substring(contentSize.indexOf("/") + 1);
                    if (Integer.parseInt(sizeValue) <= 0) {
                        sendResultMsg(6); // 重连错误
                        return;
                    }
                    if (httpRequest.getFileSize() == 0) {
                        httpRequest.setFileSize(Integer.parseInt(sizeValue));
                    }
                }
            }

            /* init file */
            targetFile = new File(httpRequest.getTmpFilePath());
            // Opened without append, so an earlier temp file at this path is truncated and
            // rewritten from the start.
            fos = new FileOutputStream(targetFile);

            /*
             * read data from server
             */
            InputStream is = conn.getInputStream();
            byte[] buffer = new byte[2048];
            int readLen;

            while ((readLen = is.read(buffer)) != -1) {
                fos.write(buffer, 0, readLen);
                // The running total lives on the request object, so the onFinish callback can read
                // progress from it.
                httpRequest.setDownloadSize(httpRequest.getDownloadSize() + readLen);
                Calendar c = Calendar.getInstance();
                long curTimeTicks = c.getTimeInMillis();
                // Rate limiting: with oldTimeTicks at 5000 and the clock at 5600, no message is
                // sent. At 6000 or later, code 8 goes out and the tick is reset.
                if (curTimeTicks - oldTimeTicks >= 1000) {
                    oldTimeTicks = Calendar.getInstance().getTimeInMillis();
                    sendResultMsg(8); // 进度更新
                }
            }

            is.close();
            fos.close();

            conn.disconnect();

            /*
             * remove old and rename tmp file
             */
            fileOperate();

        } catch (ConnectException e) {
            // ConnectException and SocketTimeoutException are subclasses of IOException, so they
            // must be caught before it. Otherwise they would be reported as code 3 instead of 1 or
            // 2.
            sendResultMsg(1); // 连接错误
        } catch (SocketTimeoutException e) {
            sendResultMsg(2); // 超时
        } catch (IOException e) {
            String msg=e.getMessage();
            // An IOException whose message contains "CRC mismatch" gets its own code, 13. Any
            // other I/O failure, or one with no message, is code 3.
            if (msg!=null&&msg.contains("CRC mismatch")){
                sendResultMsg(13); // CRC校验失败
            }else{
                sendResultMsg(3); // HTTP错误
            }

        } catch (Exception e) {
            sendResultMsg(3); // HTTP错误
        }
    }

    public HttpDownloadData getRequest() {
        return httpRequest;
    }

    /**
     * 通知完成
     *
     * @param result 结果码
     */
    public void sendResultMsg(int result) {
        // The result travels under the "result" key of the message's Bundle, which is the same key
        // handleMessage reads back.
        Message msg = new Message();
        msg.what = HttpDownloadThread.DOWNLOAD_MESSAGE;

        Bundle data = new Bundle();
        data.putInt("result", result);
        msg.setData(data);
        myHttpFinishHandle.sendMessage(msg);
    }

    class HttpFinishHandler extends Handler {
        public HttpFinishHandler(Looper loop) {
            super(loop);
        }

        public void handleMessage(Message msg) {
            // Messages with any other what value are ignored.
            if (msg.what == DOWNLOAD_MESSAGE) {
                httpRequest.onFinish(msg.getData().getInt("result"));
            }
        }
    }



    /**
     * 文件操作
     */
    private void fileOperate() {
        // tmp文件大小大于0时，先删除已存在的目标文件，
        // 再将tmp文件重命名为目标文件名

        File f = new File(httpRequest.getTmpFilePath());
        // The final file is replaced only when the temp file holds data. With an empty temp file,
        // no result message is sent from here.
        if (f.length() > 0) {
            f = new File(httpRequest.getFileSavePath());
            if (f.exists())
                f.delete();

            f = new File(httpRequest.getTmpFilePath());
            // The old target was deleted just before, so the rename can claim the save path. If
            // the rename fails, code 4 is sent and success is never reported.
            if (f.exists() && !f.renameTo(new File(httpRequest.getFileSavePath()))) {
                sendResultMsg(4); // 文件操作失败
                return;
            }
            f.delete();

            // 通知下载完成
            sendResultMsg(0);
        }
    }

    /**
     * The what value shared by sendResultMsg and HttpFinishHandler, which pairs the messages this
     * thread sends with the handler that consumes them.
     */
    private static final int DOWNLOAD_MESSAGE =4113;
}
