package com.renvirel.intakeforms.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Synchronous HTTP calls. They block, so call them off the main thread (AsyncTask.doInBackground).
 * Each returns the response body as text, also for an HTTP error status that carries a body. When
 * the call fails without a body (no connection, timeout, malformed URL) the result is "", which
 * callers' org.json parsing turns into the JSONException they already catch.
 */
public class ServerMethod {

    /**
     * GET of url, as given.
     */
    public static String getSourceCode(String url) {
        return request("GET", url, null);
    }

    /**
     * POST of params as an application/x-www-form-urlencoded body.
     */
    public static String postParams(String url, HashMap<String, String> params) {
        return request("POST", url, encodeParams(params));
    }

    /**
     * Posts the stafflogin credentials under the keys email, password and salon_code, the same
     * keys LoginActivity collects for this call. The values are sent as typed, untrimmed. ctx is
     * not needed to build the request.
     */
    public static String postLogin(Context ctx, String url, String email, String password, String salonCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        params.put("salon_code", salonCode);
        return postParams(url, params);
    }

    /**
     * Form-encodes params as UTF-8 ("a=1&b=2"). A null map gives "", and a null value is sent as
     * an empty value.
     */
    static String encodeParams(HashMap<String, String> params) {
        StringBuilder encoded = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (encoded.length() > 0) {
                    encoded.append('&');
                }
                encoded.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                encoded.append('=');
                encoded.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported.
            e.printStackTrace();
        }
        return encoded.toString();
    }

    /**
     * A null body sends no body. Timeouts are Globals.TIME_OUT for both connecting and reading.
     */
    private static String request(String method, String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(Globals.TIME_OUT);
            connection.setReadTimeout(Globals.TIME_OUT);
            connection.setUseCaches(false);
            if (body != null) {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                connection.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            }

            // An error status has its body, if any, on the error stream.
            InputStream in = connection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST
                    ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                return "";
            }
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                return new String(baos.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
