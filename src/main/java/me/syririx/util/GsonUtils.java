package me.syririx.util;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * GSON utils.
 */
public class GsonUtils {

    private static com.google.a.f getGson() {
        return GsonUtils.GsonHolder.gson;
    }

    /**
     * The holder defers creating the shared instance until getGson is first called; class
     * initialisation runs once, so all callers share one instance.
     */
    private static class GsonHolder {
        private static com.google.a.f gson = new com.google.a.f();
    }

    public static <T> T fromJson(String json, Class<T> classOfT) throws com.google.a.m, com.google.a.v {
        return getGson().a(json, classOfT);
    }

    /**
     * Unlike the other overloads, its signature declares no exceptions.
     */
    public static <T> T fromJson(String value, Type type) {
        return getGson().a(value, type);
    }

    public static <T> T fromJson(com.google.a.d.a_2 jsonReader, Type type) throws com.google.a.m, com.google.a.v {
        return getGson().a(jsonReader, type);
    }

    public static <T> T fromJson(Reader reader, Class<T> classOfT) throws com.google.a.v, com.google.a.m {
        return getGson().a(reader, classOfT);
    }

    public static <T> T fromJson(Reader reader, Type type) throws com.google.a.m, com.google.a.v {
        return getGson().a(reader, type);
    }

    public static String toJson(Object object) {
        return getGson().b(object);
    }

    public static String toJson(Object object, Type type) {
        return getGson().b(object, type);
    }
}
