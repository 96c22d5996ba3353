package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the LockCode server, which can't be had here: the six calls of CodeRequest and
 * PaymentRequest, with state kept in memory per device (the Device-Code header).
 * Run it with: java stubs/server/LockCodeServer.java [port]
 */
public class LockCodeServer {
    public static final int DEFAULT_PORT = 8765;
    static final int FREE_CODE_USES = 3;
    static final int CODE_USES_PER_PACK = 20;

    static class Device {
        int codeUses = FREE_CODE_USES;
        String pendingCode;
        final Map<String, String> claimed = new LinkedHashMap<>();
    }

    public static class Order {
        public String product;
        public String error;
        public boolean confirmed;
    }

    private final HttpServer http;
    private final Map<String, Device> devices = new HashMap<>();
    public final Map<String, Order> orders = new HashMap<>();
    private int lastId;

    public LockCodeServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new LockCodeServer(port);
        System.out.println("LockCode server stand-in on http://localhost:" + port + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> in = parse(exchange.getRequestURI().getRawQuery());
        in.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String deviceCode = String.valueOf(exchange.getRequestHeaders().getFirst("Device-Code"));
        String call = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        String answer = answer(call, in, deviceCode, devices.computeIfAbsent(deviceCode, k -> new Device()));
        byte[] body = (answer == null ? "{\"error\":\"refused\"}" : answer).getBytes(StandardCharsets.UTF_8);
        int status = answer == null ? 400 : 200;
        System.out.println(call + " " + in + " from " + deviceCode + ": " + status);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answer's JSON, "" for an empty 200, or null when the call is refused. */
    private String answer(String call, Map<String, String> in, String deviceCode, Device device) {
        String requestCode = in.getOrDefault("requestCode", "");
        String reference = in.getOrDefault("reference_code", "");
        Order order = orders.get(reference);
        switch (call) {
            case "POST /api/code/request":
                if (requestCode.isEmpty()) return null;
                device.pendingCode = requestCode;
                String lockCode = device.claimed.get(requestCode);
                return "{\"id\":" + (++lastId) + ",\"requested_code\":" + quote(requestCode)
                        + ",\"already_claimed\":" + (lockCode != null) + ",\"lock_code\":" + quote(lockCode)
                        + ",\"device_code\":" + quote(deviceCode) + ",\"code_uses\":" + device.codeUses + "}";
            case "GET /api/code/claim-code":
                if (requestCode.isEmpty() || device.codeUses <= 0) return null;
                device.codeUses--;
                String claimed = lockCodeFor(requestCode);
                device.claimed.put(requestCode, claimed);
                device.pendingCode = null;
                return "{\"id\":" + (++lastId) + ",\"lock_code\":" + quote(claimed) + "}";
            case "GET /api/code/status":
                StringBuilder history = new StringBuilder();
                for (Map.Entry<String, String> entry : device.claimed.entrySet()) {
                    history.append(history.length() == 0 ? "" : ",").append("{\"requested_code\":").append(quote(entry.getKey()))
                            .append(",\"lock_code\":").append(quote(entry.getValue())).append("}");
                }
                return "{\"code_uses\":" + device.codeUses + ",\"is_requesting\":" + (device.pendingCode != null)
                        + ",\"requested_code\":" + quote(device.pendingCode) + ",\"device_code\":" + quote(deviceCode)
                        + ",\"history\":[" + history + "]}";
            case "POST /api/payment/new":
                if (reference.isEmpty()) return null;
                Order created = new Order();
                created.product = in.get("product_code");
                orders.put(reference, created);
                return "";
            case "POST /api/payment/error":
                if (order == null) return null;
                order.error = in.get("error");
                return "";
            case "PATCH /api/payment/confirm":
                if (order == null || order.confirmed) return null;
                if ("lock_code.20_codes".equals(order.product)) device.codeUses += CODE_USES_PER_PACK;
                order.confirmed = true;
                return "{\"code_uses\":" + device.codeUses + "}";
            default:
                return null;
        }
    }

    /** The same request code always gives the same six-digit lock code. */
    static String lockCodeFor(String requestCode) {
        return String.format("%06d", Math.floorMod(("lock:" + requestCode).hashCode() * 31L + 7, 1_000_000L));
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> values = new HashMap<>();
        if (form == null || form.isEmpty()) return values;
        for (String pair : form.split("&")) {
            String[] keyValue = pair.split("=", 2);
            values.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }

    private static String quote(String value) {
        return value == null ? "null" : "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
