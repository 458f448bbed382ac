/*
 * Static helpers that call a backend over HttpURLConnection, with every request carrying the given
 * key in an X-API-Key header and asking for JSON. Each public method builds its endpoint from a
 * normalized base URL, then uses getJsonData for GET reads or postJsonSuccess for POST writes.
 * Both helpers read the response body, treat any non-2xx code as failure, and accept only a
 * top-level status of "success". No state is kept: each call opens its own connection and blocks
 * until the response arrives or a timeout hits.
 */
package com.pelnerex.app;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Minimal HTTP client for the PelneRex backend API ({@code X-API-Key} header).
 * Calls block, so run them off the main thread.
 */
public final class PelneRexBackendClient {

    /**
     * Private so that the class is used only through its static methods.
     */
    private PelneRexBackendClient() {
    }

    @NonNull
    public static String normalizeBaseUrl(@Nullable String raw) {
        if (raw == null) {
            return "";
        }
        String s = raw.trim();
        while (s.endsWith("/")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    /**
     * GET {@code /api/get_settings.php}; returns {@code data} object or null.
     */
    @Nullable
    public static JSONObject getSettingsJson(@NonNull String baseUrl, @NonNull String androidApiKey) throws Exception {
        String url = normalizeBaseUrl(baseUrl) + "/api/get_settings.php";
        return getJsonData(url, androidApiKey);
    }

    /**
     * GET {@code /api/get_announcements.php}; returns first announcement object or null.
     */
    @Nullable
    public static JSONObject getFirstAnnouncementJson(@NonNull String baseUrl, @NonNull String androidApiKey) throws Exception {
        String url = normalizeBaseUrl(baseUrl) + "/api/get_announcements.php";
        JSONObject data = getJsonData(url, androidApiKey);
        if (data == null) {
            return null;
        }
        JSONArray items = data.optJSONArray("items");
        if (items == null || items.length() == 0) {
            return null;
        }
        // Returns only the first item, and null if that element is not a JSON object.
        return items.optJSONObject(0);
    }

    /**
     * POST {@code /api/register_user.php}.
     */
    public static boolean registerUser(
            @NonNull String baseUrl,
            @NonNull String androidApiKey,
            @NonNull String deviceId,
            @Nullable String fullName,
            @Nullable String phone,
            @Nullable String email,
            @Nullable String appVersion,
            @Nullable String fcmToken
    ) throws Exception {
        String url = normalizeBaseUrl(baseUrl) + "/api/register_user.php";
        JSONObject body = new JSONObject();
        body.put("device_id", deviceId);
        // Missing optional fields are sent as empty strings so their keys are always present.
        // fcm_token is left out entirely when it is null or empty.
        body.put("full_name", fullName != null ? fullName : "");
        body.put("phone", phone != null ? phone : "");
        body.put("email", email != null ? email : "");
        body.put("app_version", appVersion != null ? appVersion : "");
        if (fcmToken != null && !fcmToken.isEmpty()) {
            body.put("fcm_token", fcmToken);
        }
        return postJsonSuccess(url, androidApiKey, body);
    }

    /**
     * POST {@code /api/update_user_activity.php}.
     */
    public static boolean updateUserActivity(
            @NonNull String baseUrl,
            @NonNull String androidApiKey,
            @NonNull String deviceId
    ) throws Exception {
        String url = normalizeBaseUrl(baseUrl) + "/api/update_user_activity.php";
        JSONObject body = new JSONObject();
        body.put("device_id", deviceId);
        return postJsonSuccess(url, androidApiKey, body);
    }

    private static boolean postJsonSuccess(
            @NonNull String fullUrl,
            @NonNull String androidApiKey,
            @NonNull JSONObject body
    ) throws Exception {
        byte[] payload = body.toString().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection c = (HttpURLConnection) new URL(fullUrl).openConnection();
        // Connecting and reading each time out after 20 seconds and throw to the caller.
        c.setConnectTimeout(20000);
        c.setReadTimeout(20000);
        c.setRequestMethod("POST");
        c.setRequestProperty("X-API-Key", androidApiKey);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        c.setRequestProperty("Accept", "application/json");
        // Must be set before getOutputStream. Writing the body before getResponseCode sends the
        // request.
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(payload);
        }
        int code = c.getResponseCode();
        // The error stream is also drained on failure, where readStream turns a null stream into
        // "", and then the text is ignored.
        String text = readStream(code >= 200 && code < 300 ? c.getInputStream() : c.getErrorStream());
        if (code < 200 || code >= 300) {
            return false;
        }
        // A 2xx body that is not valid JSON throws to the caller instead of returning false.
        JSONObject root = new JSONObject(text);
        return "success".equals(root.optString("status"));
    }

    @Nullable
    private static JSONObject getJsonData(@NonNull String fullUrl, @NonNull String androidApiKey) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(fullUrl).openConnection();
        c.setConnectTimeout(20000);
        c.setReadTimeout(20000);
        c.setRequestMethod("GET");
        c.setRequestProperty("X-API-Key", androidApiKey);
        c.setRequestProperty("Accept", "application/json");
        int code = c.getResponseCode();
        String text = readStream(code >= 200 && code < 300 ? c.getInputStream() : c.getErrorStream());
        if (code < 200 || code >= 300) {
            return null;
        }
        JSONObject root = new JSONObject(text);
        if (!"success".equals(root.optString("status"))) {
            return null;
        }
        // Returns null when data is absent or is not an object.
        return root.optJSONObject("data");
    }

    @NonNull
    private static String readStream(@Nullable InputStream is) throws Exception {
        if (is == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        }
        return sb.toString();
    }
}
