/*
 * Sends bearer-authenticated requests that create a payment or look one up, and turns each
 * response body into a SnippeApiResult. Each call opens its own connection, sends the request and
 * reads the body from the success or error stream according to the status code. It then hands the
 * text to a parser of the same shape for both operations. Network and I/O failures propagate as
 * exceptions, while an unparsable or unsuccessful body becomes a result with httpOk false.
 */
package com.pelnerex.app.snippe;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/** POST /v1/payments and GET /v1/payments/{reference} using HttpURLConnection. */
public class SnippeClient {

    /**
     * Sent as "Bearer <key>" in the Authorization header of both requests.
     */
    private final String apiKey;

    public SnippeClient(String apiKey) {
        this.apiKey = apiKey;
    }

    public SnippeApiResult createPayment(String idempotencyKey, JSONObject body) throws Exception {
        URL url = new URL(SnippeEndpoints.BASE_URL + "/v1/payments");
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        // Connect and read limits are each 25000 ms, i.e. 25 seconds.
        c.setConnectTimeout(25000);
        c.setReadTimeout(25000);
        c.setRequestMethod("POST");
        c.setRequestProperty("Authorization", "Bearer " + apiKey);
        c.setRequestProperty("Content-Type", "application/json");
        // The caller's key is sent unchanged, so repeating a create with the same key sends the
        // same header.
        c.setRequestProperty("Idempotency-Key", idempotencyKey);
        c.setDoOutput(true);
        byte[] payload = body.toString().getBytes(StandardCharsets.UTF_8);
        // Closing the stream before getResponseCode completes the request body.
        try (OutputStream os = c.getOutputStream()) {
            os.write(payload);
        }
        int code = c.getResponseCode();
        // HttpURLConnection's getInputStream throws for error status codes, so non-2xx bodies come
        // from the error stream, which may be null.
        String text = readStream(code >= 200 && code < 300 ? c.getInputStream() : c.getErrorStream());
        return parseCreateResponse(code, text);
    }

    public SnippeApiResult getPayment(String reference) throws Exception {
        URL url = new URL(SnippeEndpoints.BASE_URL + "/v1/payments/" + reference);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setConnectTimeout(25000);
        c.setReadTimeout(25000);
        c.setRequestMethod("GET");
        c.setRequestProperty("Authorization", "Bearer " + apiKey);
        int code = c.getResponseCode();
        String text = readStream(code >= 200 && code < 300 ? c.getInputStream() : c.getErrorStream());
        return parseGetResponse(code, text);
    }

    private static String readStream(InputStream is) throws Exception {
        // A null stream, such as an error response without a body, yields empty text, which the
        // parsers fail to parse and return as a failed result.
        if (is == null) return "";
        StringBuilder sb = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
            String line;
            while ((line = br.readLine()) != null) {
                // Lines are joined without separators; in JSON line breaks are only whitespace
                // between tokens.
                sb.append(line);
            }
        }
        return sb.toString();
    }

    private static SnippeApiResult parseCreateResponse(int httpCode, String json) {
        try {
            JSONObject root = new JSONObject(json);
            String status = root.optString("status", "");
            // Success needs "status" equal to "success" in any letter case plus "data"; for
            // example "Success" with data on HTTP 201 gives httpOk true, while the same body on a
            // 4xx still fills the fields but sets httpOk false.
            if ("success".equalsIgnoreCase(status) && root.has("data")) {
                JSONObject data = root.getJSONObject("data");
                String ref = jsonString(data, "reference");
                String payUrl = jsonString(data, "payment_url");
                String payStatus = jsonString(data, "status");
                boolean ok = httpCode >= 200 && httpCode < 300;
                return new SnippeApiResult(ok, httpCode, ref, payUrl, payStatus, null);
            }
            // Without a "message" field the raw body is used as the error message.
            String msg = root.optString("message", json);
            return new SnippeApiResult(false, httpCode, null, null, null, msg);
        } catch (Exception e) {
            return new SnippeApiResult(false, httpCode, null, null, null, json);
        }
    }

    private static SnippeApiResult parseGetResponse(int httpCode, String json) {
        try {
            JSONObject root = new JSONObject(json);
            String status = root.optString("status", "");
            if ("success".equalsIgnoreCase(status) && root.has("data")) {
                JSONObject data = root.getJSONObject("data");
                String ref = jsonString(data, "reference");
                String payStatus = jsonString(data, "status");
                boolean ok = httpCode >= 200 && httpCode < 300;
                // Lookups never fill the payment URL.
                return new SnippeApiResult(ok, httpCode, ref, null, payStatus, null);
            }
            String msg = root.optString("message", json);
            return new SnippeApiResult(false, httpCode, null, null, null, msg);
        } catch (Exception e) {
            return new SnippeApiResult(false, httpCode, null, null, null, json);
        }
    }

    private static String jsonString(JSONObject o, String key) throws JSONException {
        // Both a missing key and an explicit JSON null give null.
        if (o.has(key) && !o.isNull(key)) {
            return o.getString(key);
        }
        return null;
    }
}
