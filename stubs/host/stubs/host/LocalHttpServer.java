/*
 * Subclasses supply handle(), which gets every request through the single root context. start()
 * does nothing more while already running, and the socket is bound before it returns. Any
 * IOException or RuntimeException from handle() becomes a 500 plain-text reply holding the
 * exception's text, and the exchange is closed either way. stop() halts at once, and a later
 * start() binds a fresh free port.
 */
package stubs.host;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared plumbing of the stand-in servers in this package (test and local-run use only): real HTTP
 * bound to 127.0.0.1 on a free port, daemon threads, JSON through Gson.
 */
public abstract class LocalHttpServer {
    protected final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer server;
    private ExecutorService executor;
    private String baseUrl;

    /** Starts serving and returns the base URL, e.g. "http://127.0.0.1:PORT/". */
    public synchronized String start() throws IOException {
        if (server != null) return baseUrl;
        final HttpServer created = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, getClass().getSimpleName());
            t.setDaemon(true);
            return t;
        });
        created.setExecutor(executor);
        created.createContext("/", exchange -> {
            try {
                handle(exchange, exchange.getRequestMethod(), exchange.getRequestURI().getPath());
            } catch (IOException | RuntimeException e) {
                try {
                    send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } catch (IOException | RuntimeException ignored) {
                    // The response had already begun; closing the exchange ends it.
                }
            } finally {
                exchange.close();
            }
        });
        // The dispatcher thread takes its daemon flag from the thread that starts the server.
        Thread starter = new Thread(created::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server = created;
        baseUrl = "http://127.0.0.1:" + created.getAddress().getPort() + "/";
        return baseUrl;
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
        baseUrl = null;
    }

    /** The base URL while started, else null. */
    protected synchronized String baseUrl() {
        return baseUrl;
    }

    protected abstract void handle(HttpExchange exchange, String method, String path)
            throws IOException;

    protected static byte[] readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    protected void sendJson(HttpExchange exchange, int status, Object body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8",
                gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    protected static void send(HttpExchange exchange, int status, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
