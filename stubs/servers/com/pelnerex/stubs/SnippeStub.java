// SnippeStub: a local stand-in for the Snippe payments API (billing is not rebuilt here);
// every payment it creates stays pending. See the class comment below.
package com.pelnerex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Local stand-in for the Snippe payments API (billing is not rebuilt here). It answers the two
 * calls SnippeClient makes: POST /v1/payments creates a pending card payment (Bearer key checked,
 * Idempotency-Key repeats give the same payment) with a local payment_url, and
 * GET /v1/payments/{reference} reports its status. Nothing here takes money or marks a payment
 * paid: every known payment stays "pending", so no method is unlocked through this server.
 */
public class SnippeStub {

    public static final int DEFAULT_PORT = 18081;

    private final String apiKey;
    private final Map<String, String> referenceByIdempotencyKey = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> payments = new ConcurrentHashMap<>();
    private HttpServer server;

    protected SnippeStub(String apiKey) {
        this.apiKey = apiKey == null ? "" : apiKey;
    }

    public static SnippeStub start(int port, String apiKey) throws IOException {
        SnippeStub stub = new SnippeStub(apiKey);
        stub.listen(port);
        return stub;
    }

    /** Binds to the loopback address only; port 0 picks a free port (see {@link #port()}). */
    protected void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1/payments", this::handlePayments);
        server.createContext("/checkout/", this::handleCheckoutPage);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** What GET reports for a known payment. This server never reports one paid. */
    protected String statusOf(String reference) {
        return "pending";
    }

    private void handlePayments(HttpExchange ex) throws IOException {
        try {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            // An empty configured key accepts nothing.
            if (apiKey.isEmpty() || !("Bearer " + apiKey).equals(auth)) {
                sendError(ex, 401, "Invalid or missing API key");
                return;
            }
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if ("POST".equals(method) && path.equals("/v1/payments")) {
                createPayment(ex);
            } else if ("GET".equals(method) && path.startsWith("/v1/payments/")) {
                getPayment(ex, path.substring("/v1/payments/".length()));
            } else {
                sendError(ex, 404, "Not found");
            }
        } catch (Exception e) {
            sendError(ex, 500, String.valueOf(e.getMessage()));
        }
    }

    private void createPayment(HttpExchange ex) throws Exception {
        JSONObject body;
        try {
            body = new JSONObject(readBody(ex.getRequestBody()));
        } catch (Exception e) {
            sendError(ex, 400, "Body is not JSON");
            return;
        }
        JSONObject details = body.optJSONObject("details");
        if (!"card".equals(body.optString("payment_type")) || details == null
                || details.optInt("amount", 0) <= 0 || !"TZS".equals(details.optString("currency"))
                || body.optString("phone_number").isEmpty()) {
            sendError(ex, 422, "payment_type card, details.amount, details.currency TZS and phone_number are required");
            return;
        }
        String idem = ex.getRequestHeaders().getFirst("Idempotency-Key");
        String reference = idem != null ? referenceByIdempotencyKey.get(idem) : null;
        if (reference == null) {
            reference = "PAY-" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            JSONObject payment = new JSONObject();
            payment.put("reference", reference);
            payment.put("amount", details.getInt("amount"));
            payment.put("currency", "TZS");
            payment.put("metadata", body.optJSONObject("metadata"));
            payments.put(reference, payment);
            if (idem != null) {
                referenceByIdempotencyKey.put(idem, reference);
            }
        }
        JSONObject data = new JSONObject(payments.get(reference).toString());
        data.put("status", statusOf(reference));
        // The checkout page lives on this server, at the host and port the client called.
        String host = ex.getRequestHeaders().getFirst("Host");
        data.put("payment_url", "http://" + host + "/checkout/" + reference);
        sendJson(ex, 201, new JSONObject().put("status", "success").put("data", data));
    }

    private void getPayment(HttpExchange ex, String reference) throws Exception {
        JSONObject payment = payments.get(reference);
        if (payment == null) {
            sendError(ex, 404, "Payment not found");
            return;
        }
        JSONObject data = new JSONObject(payment.toString());
        data.put("status", statusOf(reference));
        sendJson(ex, 200, new JSONObject().put("status", "success").put("data", data));
    }

    /** The page payment_url points at: says plainly that this stand-in takes no payment. */
    private void handleCheckoutPage(HttpExchange ex) throws IOException {
        String reference = ex.getRequestURI().getPath().substring("/checkout/".length());
        String html = "<html><body><h1>Snippe stand-in</h1><p>Payment " + reference.replaceAll("[^A-Za-z0-9-]", "")
                + " is pending. This local server takes no payments.</p></body></html>";
        send(ex, payments.containsKey(reference) ? 200 : 404, "text/html; charset=utf-8", html);
    }

    private static void sendError(HttpExchange ex, int code, String message) throws IOException {
        try {
            sendJson(ex, code, new JSONObject().put("status", "error").put("message", message));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    private static void sendJson(HttpExchange ex, int code, JSONObject json) throws IOException {
        send(ex, code, "application/json", json.toString());
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Usage: SnippeStub [port (default 18081)] [apiKey]. Runs until the process is stopped. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        String key = args.length > 1 ? args[1] : "";
        start(port, key);
        System.out.println("Snippe stand-in listening on port " + port);
    }
}
