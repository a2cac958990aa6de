package com.torsarex.myapplication.net;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP off the main thread; the handler is called back on the main thread. The header map goes
 * out as request headers, a body map as form fields.
 */
public class HttpComponent {
    /** the address the code names, over http or https; the system property exambank.base replaces it */
    static final String BASE = "http://exambank.example/kaoyanapi";

    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void get(String url, Map<String, String> headers, HttpResponseHandler handler) {
        request("GET", url, null, null, headers, handler);
    }

    public static void post(String url, Map<String, String> body, Map<String, String> headers, HttpResponseHandler handler) {
        request("POST", url, form(body), "application/x-www-form-urlencoded", headers, handler);
    }

    public static void put(String url, Map<String, String> body, Map<String, String> headers, HttpResponseHandler handler) {
        request("PUT", url, form(body), "application/x-www-form-urlencoded", headers, handler);
    }

    public static void delete(String url, Map<String, String> body, Map<String, String> headers, HttpResponseHandler handler) {
        request("DELETE", url, form(body), "application/x-www-form-urlencoded", headers, handler);
    }

    /** posts the string as a JSON body */
    public static void post2(String url, String json, Map<String, String> headers, HttpResponseHandler handler) {
        request("POST", url, json == null ? "" : json, "application/json", headers, handler);
    }

    /** the url with the setting's base, its non-ASCII characters and spaces encoded */
    static URL resolve(String url) throws Exception {
        String base = System.getProperty("exambank.base");
        String plain = url.replaceFirst("^https:", "http:");
        if (base != null && plain.startsWith(BASE)) {
            url = base + plain.substring(BASE.length());
        }
        URL u = new URL(url);
        return new URL(new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(), u.getQuery(), null).toASCIIString());
    }

    static String form(Map<String, String> body) {
        StringBuilder sb = new StringBuilder();
        if (body != null) {
            for (Map.Entry<String, String> e : body.entrySet()) {
                if (e.getValue() == null) continue;
                if (sb.length() > 0) sb.append('&');
                sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            }
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static void addHeaders(HttpURLConnection conn, Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getValue() != null) conn.setRequestProperty(e.getKey(), e.getValue());
            }
        }
    }

    /** reads the answer of the connection and hands it to the handler on the main thread */
    static void answer(HttpURLConnection conn, final HttpResponseHandler handler) throws IOException {
        final int code = conn.getResponseCode();
        if (code / 100 != 2) {
            conn.disconnect();
            mainHandler.post(new Runnable() {
                public void run() {
                    handler.onFailure(code);
                }
            });
            return;
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        conn.disconnect();
        final String result = new String(out.toByteArray(), StandardCharsets.UTF_8);
        mainHandler.post(new Runnable() {
            public void run() {
                handler.onSuccess(result);
            }
        });
    }

    static void execute(Runnable task) {
        executor.execute(task);
    }

    static void fail(final HttpResponseHandler handler) {
        mainHandler.post(new Runnable() {
            public void run() {
                handler.onFailure(-1);
            }
        });
    }

    private static void request(final String method, final String url, final String body, final String contentType,
                                final Map<String, String> headers, final HttpResponseHandler handler) {
        execute(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) resolve(url).openConnection();
                    conn.setRequestMethod(method);
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    if (body != null) conn.setRequestProperty("Content-Type", contentType + "; charset=utf-8");
                    addHeaders(conn, headers);
                    if (body != null) {
                        conn.setDoOutput(true);
                        OutputStream os = conn.getOutputStream();
                        os.write(body.getBytes(StandardCharsets.UTF_8));
                        os.close();
                    }
                    answer(conn, handler);
                } catch (Exception e) {
                    fail(handler);
                }
            }
        });
    }
}
