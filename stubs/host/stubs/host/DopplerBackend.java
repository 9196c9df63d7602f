package stubs.host;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the doppler backend (the real one can't be had), for tests and local runs only.
 * GET /doppler_backend/v1/devices?serial_number=... is the purchase check behind pairing, and it
 * stays in force: this stand-in knows no serial, so every serial gets an empty page (the JSON shape
 * of VerificationResponse). Only a test's own server may answer a serial as known.
 */
public class DopplerBackend extends LocalHttpServer {
    private static final int PAGE_SIZE = 20;

    @Override
    protected void handle(HttpExchange exchange, String method, String path) throws IOException {
        if (!"/doppler_backend/v1/devices".equals(path)) {
            send(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
        } else if (!"GET".equals(method)) {
            send(exchange, 405, "text/plain", "Method Not Allowed".getBytes(StandardCharsets.UTF_8));
        } else if (!hasSerial(exchange.getRequestURI().getRawQuery())) {
            send(exchange, 400, "text/plain",
                    "serial_number is required".getBytes(StandardCharsets.UTF_8));
        } else {
            sendJson(exchange, 200, emptyPage());
        }
    }

    private static boolean hasSerial(String query) {
        if (query == null) return false;
        for (String pair : query.split("&")) {
            if (pair.startsWith("serial_number=") && pair.length() > "serial_number=".length()) {
                return true;
            }
        }
        return false;
    }

    /** Field names from models/verification/VerificationResponse.kt. */
    private static Map<String, Object> emptyPage() {
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("content", new ArrayList<Object>());
        page.put("last", true);
        page.put("totalPages", 0);
        page.put("totalElements", 0);
        page.put("numberOfElements", 0);
        page.put("first", true);
        page.put("size", PAGE_SIZE);
        page.put("number", 0);
        return page;
    }
}
