/*
 * What the replacement server (see Server) keeps: named collections of JSON objects, each with a
 * numeric "id", in memory. It starts from the data files in stubs/server/data (each maps collection
 * names to arrays), so that a new install has something to show.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    private int nextId = 1;

    synchronized void load(File dir) throws IOException {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        if (files == null) {
            return;
        }
        java.util.Arrays.sort(files);
        for (File file : files) {
            JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
                for (JsonElement item : entry.getValue().getAsJsonArray()) {
                    insert(entry.getKey(), item.getAsJsonObject());
                }
            }
        }
    }

    /** Stores the object, giving it the next id unless it has one; returns it. */
    public synchronized JsonObject insert(String collection, JsonObject object) {
        if (object.has("id")) {
            nextId = Math.max(nextId, object.get("id").getAsInt() + 1);
        } else {
            object.addProperty("id", nextId++);
        }
        if (!object.has("created_at")) {
            object.addProperty("created_at", System.currentTimeMillis() / 1000L);
        }
        list(collection).add(object);
        return object;
    }

    public synchronized List<JsonObject> all(String collection) {
        return new ArrayList<>(list(collection));
    }

    public synchronized JsonObject get(String collection, Object id) {
        for (JsonObject object : list(collection)) {
            if (object.get("id").getAsString().equals(String.valueOf(id))) {
                return object;
            }
        }
        return null;
    }

    /** The objects whose field equals the value, compared as strings, in insertion order. */
    public synchronized List<JsonObject> where(String collection, String field, Object value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject object : list(collection)) {
            if (object.has(field) && !object.get(field).isJsonNull()
                    && object.get(field).getAsString().equals(String.valueOf(value))) {
                found.add(object);
            }
        }
        return found;
    }

    public synchronized boolean remove(String collection, Object id) {
        return list(collection).remove(get(collection, id));
    }

    private List<JsonObject> list(String collection) {
        return collections.computeIfAbsent(collection, k -> new ArrayList<>());
    }

    /** Page `page` (from 1) of `size` items, as a JSON array. */
    public static JsonArray page(List<? extends JsonElement> items, int page, int size) {
        JsonArray array = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(items.size(), page * size); i++) {
            array.add(items.get(i));
        }
        return array;
    }
}
