/*
 * post turns a parameter map into JSON text and hands it to postBody, which runs the blocking
 * request on a shared cached thread pool and posts the outcome to the main looper. request writes
 * the body, requires HTTP 200, reads the whole reply and splits it into code, msg and data. Any
 * exception on the way, whether from the network, the HTTP status or JSON parsing, ends in the
 * same onFail call.
 */
package com.melrerex.gzmetrolite.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melrerex.gzmetrolite.utils.GsonUtils;
import com.melrerex.gzmetrolite.utils.MLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * POSTs a JSON body to the Guangzhou server on a background thread and answers on the main
 * thread: onSuccess with the reply envelope, onFail(-1, reason) when there is no reply.
 */
public class HttpClient {
    /**
     * Daemon threads, so pending requests don't keep the process alive; a cached pool makes
     * threads on demand and reuses idle ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "gz-http");
        t.setDaemon(true);
        return t;
    });

    public static void post(Context context, String url, Map<String, Object> params, BaseApiCallback callback) {
        postBody(context, url, GsonUtils.toString(params), callback);
    }

    public static void postBody(Context context, String url, String body, BaseApiCallback callback) {
        // Created on the calling thread but bound to the main looper, so callbacks run on the main
        // thread whichever thread calls post.
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                HttpResponse response = request(url, body);
                main.post(() -> callback.onSuccess(response));
            } catch (Exception e) {
                MLog.exception(e);
                main.post(() -> callback.onFail(-1, "网络异常，请稍后重试"));
            }
        });
    }

    private static HttpResponse request(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200, such as 201 or 404, becomes an exception and so reaches
            // onFail.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + connection.getResponseCode() + " " + url);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buf = new byte[8192];
                // Stops when read returns -1 at the end of the stream.
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
            }
            JSONObject json = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            Object data = json.opt("data");
            // A missing code or msg becomes an empty string through optString; data that is absent
            // or JSON null becomes "", and an object or array is kept as its JSON text.
            return new HttpResponse(json.optString("code"), json.optString("msg"),
                    data == null || data == JSONObject.NULL ? "" : data.toString());
        } finally {
            connection.disconnect();
        }
    }
}
