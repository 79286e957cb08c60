/*
 * Runs each HTTP GET on a new thread and posts the result to the main looper, so callers never
 * block and hear the answer on the main thread. getAsync builds the URL from the base plus a UTF-8
 * encoded query and reads the whole body, taking the error stream for status 400 and up. An
 * IOException is reported as status -1 with a null body. Each call makes its own Handler, thread
 * and connection; the singleton holds only constants.
 */
package com.drarerix.rollingsky.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** HTTP GET off the main thread; the answer comes back on the main thread. */
public class NetworkUtil {
    private static final int TIMEOUT_MS = 15000;
    private static final NetworkUtil sInstance = new NetworkUtil();

    public interface ICallback {
        /** statusCode -1 and a null body when the request could not be made. */
        void onResponse(int statusCode, String body);
    }

    public static NetworkUtil getInstance() {
        return sInstance;
    }

    public void getAsync(final String url, final Map<String, String> params, final ICallback callback) {
        // Made on the calling thread but bound to the main looper, so the callback runs there
        // whichever thread called getAsync.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                String body = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url + "?" + query(params)).openConnection();
                    conn.setConnectTimeout(TIMEOUT_MS);
                    conn.setReadTimeout(TIMEOUT_MS);
                    try {
                        int code = conn.getResponseCode();
                        // Codes of 400 and up are read from getErrorStream, which can be null;
                        // lower codes such as 200 or 304 use getInputStream.
                        InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                        body = in == null ? null : read(in);
                        // Set only after the body is read, so a read that fails midway still
                        // reports -1 and a null body.
                        status = code;
                    } finally {
                        conn.disconnect();
                    }
                } catch (IOException e) {
                    LogUtil.e(e);
                }
                // Copied into finals so the posted Runnable can capture them.
                final int statusCode = status;
                final String responseBody = body;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(statusCode, responseBody);
                    }
                });
            }
        }, "NetworkUtil").start();
    }

    private static String query(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        // Pairs are joined with '&' in the map's iteration order; e.g. a map iterating a=1 then
        // b="x y" gives "a=1&b=x+y", since URLEncoder turns a space into '+'.
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // Decodes only once all bytes are collected, so a multi-byte UTF-8 character split
            // across two 4096-byte reads stays whole.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
