/*
 * Replacement for the app's own server, which can't be had here (see README). A small HTTP server
 * on a loopback port that answers the paths the app calls, in the JSON shape its models read, and
 * keeps what it is sent in memory (Store). Douban's book API paths are answered from the same
 * books. Started by the tests and by the start command; `main` runs it on its own.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Server {

    /** Answers one path; returns the whole reply body. */
    public interface Route {
        JsonElement handle(Request request) throws Failure;
    }

    /** A path under a prefix that answers a body other than JSON: given the rest of the path. */
    public interface Resource {
        byte[] body(String rest) throws Failure;
    }

    /** A failed reply: {"success": false, "error": {"code", "message"}}. */
    public static class Failure extends Exception {
        final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The error code that makes the app drop its session and open the login screen. */
    public static final int SESSION_EXPIRED = 2;

    public final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Resource> resources = new HashMap<>();
    private final Map<String, String> resourceTypes = new HashMap<>();
    private final Gson gson = new Gson();
    private HttpServer http;

    public static Server start(int port) throws IOException {
        Server server = new Server();
        server.store.load(new java.io.File("stubs/server/data"));
        RecordRoutes.register(server);
        AccountRoutes.register(server);
        DiscoverRoutes.register(server);
        BookRoutes.register(server);
        ExcerptRoutes.register(server);
        ReviewRoutes.register(server);
        OldDigestRoutes.register(server);
        OldAccountRoutes.register(server);
        OldBookRoutes.register(server);
        OldCommentRoutes.register(server);
        OldShelfRoutes.register(server);
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::serve);
        // One thread per request, so that a request that stalls holds up no other.
        server.http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "replacement-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("Replacement server on " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Answers the paths that start with prefix with bodies of the given content type. */
    public void resource(String prefix, String contentType, Resource resource) {
        resources.put(prefix, resource);
        resourceTypes.put(prefix, contentType);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        for (Map.Entry<String, Resource> resource : resources.entrySet()) {
            if (path.startsWith(resource.getKey())) {
                serveResource(exchange, resource.getKey(), resource.getValue(), path.substring(resource.getKey().length()));
                return;
            }
        }
        JsonElement reply;
        int status = 200;
        try {
            Request request = Request.read(this, exchange);
            Route route = routes.get(exchange.getRequestURI().getPath());
            if (route == null) {
                status = 404;
                reply = fail(404, "No such path: " + exchange.getRequestURI().getPath());
            } else {
                reply = route.handle(request);
            }
        } catch (Failure failure) {
            reply = fail(failure.code, failure.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply = fail(500, String.valueOf(e));
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** {"success": true, "data": data}; routes add the other top-level fields they need. */
    private void serveResource(HttpExchange exchange, String prefix, Resource resource, String rest) throws IOException {
        byte[] body;
        int status = 200;
        String type = resourceTypes.get(prefix);
        try {
            body = resource.body(rest);
        } catch (Failure failure) {
            status = 404;
            type = "text/plain; charset=utf-8";
            body = failure.getMessage().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    public static JsonObject ok() {
        return ok(null);
    }

    static JsonObject fail(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", false);
        reply.add("error", error);
        return reply;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
