/*
 * One request to the replacement server (see Server): its parameters from the query string and a
 * form or multipart body, its uploaded files, and the signed-in user that its srf_auth names.
 */
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Request {

    private final Server server;
    private final Map<String, List<String>> params = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    private Request(Server server) {
        this.server = server;
    }

    static Request read(Server server, HttpExchange exchange) throws IOException {
        Request request = new Request(server);
        request.parseForm(exchange.getRequestURI().getRawQuery());
        byte[] body = Server.readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            request.parseMultipart(body, "--" + type.substring(type.indexOf("boundary=") + 9));
        } else {
            request.parseForm(new String(body, StandardCharsets.UTF_8));
        }
        return request;
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                files.put(name.group(1), bytes);
            } else {
                params.computeIfAbsent(name.group(1), k -> new ArrayList<>()).add(new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /** The parameter's first value, or null. */
    public String param(String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** The parameter's first value; a Failure when it is missing or empty. */
    public String require(String name) throws Server.Failure {
        String value = param(name);
        if (value == null || value.isEmpty()) {
            throw new Server.Failure(1, "Missing " + name);
        }
        return value;
    }

    public int intParam(String name, int defaultValue) {
        String value = param(name);
        try {
            return value == null || value.isEmpty() ? defaultValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public byte[] file(String name) {
        return files.get(name);
    }

    /** Any uploaded file, whatever its field name. */
    public byte[] anyFile() {
        return files.isEmpty() ? null : files.values().iterator().next();
    }

    /** The user whose session srf_auth names, or null when none is signed in. */
    public JsonObject optionalUser() {
        String auth = param("srf_auth");
        if (auth == null || auth.isEmpty()) {
            return null;
        }
        List<JsonObject> users = server.store.where("users", "srf_auth", auth);
        return users.isEmpty() ? null : users.get(0);
    }

    /** The signed-in user; a session-expired Failure when there is none. */
    public JsonObject user() throws Server.Failure {
        JsonObject user = optionalUser();
        if (user == null) {
            throw new Server.Failure(Server.SESSION_EXPIRED, "请重新登录");
        }
        return user;
    }
}
