package com.dalvotix.product.service.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Plain HTTP calls that return the response body as a UTF-8 string. Uses HttpURLConnection, so
 * the JVM's http.proxyHost/http.proxyPort settings apply. A status of 400 or more, or a network
 * failure, throws IOException.
 */
public final class HttpclientUtil {
    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int READ_TIMEOUT_MS = 15000;

    private HttpclientUtil() {
    }

    /** GET on the url, which already carries any query string. */
    public static String getJSONStringByGet(String url) throws IOException {
        HttpURLConnection conn = open(url);
        conn.setRequestMethod("GET");
        return readBody(conn);
    }

    /**
     * POST of the map as a UTF-8 url-encoded form. Values are sent with toString(); entries with a
     * null key or value are left out.
     */
    public static String getJSONStringByPost(String url, Map<String, ?> params) throws IOException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (e.getKey() == null || e.getValue() == null) {
                    continue;
                }
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
                        .append(URLEncoder.encode(e.getValue().toString(), StandardCharsets.UTF_8));
            }
        }
        byte[] body = form.toString().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection conn = open(url);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        conn.setFixedLengthStreamingMode(body.length);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body);
        }
        return readBody(conn);
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
        conn.setReadTimeout(READ_TIMEOUT_MS);
        conn.setRequestProperty("Accept-Charset", "UTF-8");
        return conn;
    }

    private static String readBody(HttpURLConnection conn) throws IOException {
        try {
            int status = conn.getResponseCode();
            if (status >= 400) {
                throw new IOException("HTTP " + status + " from " + conn.getURL());
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                in.transferTo(buf);
                return buf.toString(StandardCharsets.UTF_8);
            }
        } finally {
            conn.disconnect();
        }
    }
}
