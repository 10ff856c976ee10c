// Stand-in for the aggregation framework's HTTP helper.
package com.u8.sdk.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking HTTP calls.
 */
public class U8HttpUtils {

    /**
     * GETs url with params as the query string and returns the body, or null on a network error.
     */
    public static String httpGet(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        char sep = '?';
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                sb.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                sep = '&';
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(sb.toString()).openConnection();
            conn.setConnectTimeout(3000);
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            }
        } catch (IOException e) {
            Log.e("U8SDK", "httpGet " + url + " failed: " + e);
            return null;
        }
    }
}
