/*
 * Sends HTTP requests with HttpURLConnection and returns the body as UTF-8 text. request first
 * moves the target onto the sandbox server when sandbox mode is on, then send picks POST with a
 * JSON body or GET when the body is null. readAll gathers the response bytes and closes the
 * stream.
 */
package com.baidu.gamesdk.account;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Plain HTTP for third-party addresses (GET without a body, else POST); answers the response text. */
public class HttpUtil {
    public static String request(String url, String body) throws IOException {
        URL target = new URL(url);
        if (GameConfig.sandboxEnabled) {
            // same sandbox as ApiRequest: the path and query go to the sandbox server
            URL sandbox = new URL(GameConfig.sandboxUrl);
            target = new URL(sandbox.getProtocol(), sandbox.getHost(), sandbox.getPort(), target.getFile());
        }
        return send(target, body);
    }

    /** GET (no body) or POST of UTF-8 JSON; also the transport of ApiRequest. */
    static String send(URL target, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) target.openConnection();
        try {
            // Timeouts are in milliseconds; a value of zero or less in GameConfig falls back to
            // 15000.
            conn.setConnectTimeout(GameConfig.connectTimeout > 0 ? GameConfig.connectTimeout : 15000);
            conn.setReadTimeout(GameConfig.readTimeout > 0 ? GameConfig.readTimeout : 15000);
            // With a null body no method is set, so HttpURLConnection sends GET.
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // For HTTP error statuses getInputStream throws IOException, so the caller gets an
            // exception rather than the error body.
            return new String(readAll(conn.getInputStream()), "UTF-8");
        } finally {
            // Runs on success and on failure, releasing the connection either way.
            conn.disconnect();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Stops at end of stream, when read returns -1; the 4096-byte buffer is never empty, so
        // read never returns 0 here.
        while ((n = in.read(buf)) > 0) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }
}
