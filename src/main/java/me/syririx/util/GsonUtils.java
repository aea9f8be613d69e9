/*
 * Delegates JSON parsing and serialization to one Gson instance shared by all callers. The Gson is
 * created lazily, on the first call to getGson.
 */
package me.syririx.util;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * GSON utils.
 */
public class GsonUtils {

    private static com.google.gson.Gson getGson() {
        return GsonUtils.GsonHolder.gson;
    }

    /**
     * Initialization-on-demand holder: JVM class initialization builds the Gson exactly once, even
     * when several first calls arrive at the same time.
     */
    private static class GsonHolder {
        private static com.google.gson.Gson gson = new com.google.gson.Gson();
    }

    /**
     * A null json string returns null instead of throwing.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) throws com.google.gson.JsonIOException, com.google.gson.JsonSyntaxException {
        return getGson().fromJson(json, classOfT);
    }

    /**
     * Use the Type overloads for generic targets, for example new
     * TypeToken<List<String>>(){}.getType(), because a Class cannot carry the element type.
     */
    public static <T> T fromJson(String value, Type type) {
        return getGson().fromJson(value, type);
    }

    public static <T> T fromJson(com.google.gson.stream.JsonReader jsonReader, Type type) throws com.google.gson.JsonIOException, com.google.gson.JsonSyntaxException {
        return getGson().fromJson(jsonReader, type);
    }

    public static <T> T fromJson(Reader reader, Class<T> classOfT) throws com.google.gson.JsonSyntaxException, com.google.gson.JsonIOException {
        return getGson().fromJson(reader, classOfT);
    }

    public static <T> T fromJson(Reader reader, Type type) throws com.google.gson.JsonIOException, com.google.gson.JsonSyntaxException {
        return getGson().fromJson(reader, type);
    }

    public static String toJson(Object object) {
        return getGson().toJson(object);
    }

    public static String toJson(Object object, Type type) {
        return getGson().toJson(object, type);
    }
}
