/* Stand-in for Treasure (com.baoyz.treasure, not served by any registry): only the members this app calls. */
package com.baoyz.treasure;

import android.content.Context;

import com.google.gson.Gson;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the implementation of a @Preferences interface: the class named {@code <Interface>Impl}
 * next to it, built once per interface and application with the application context and a
 * Gson-based converter factory.
 */
public final class Treasure {
    private static final Map<Context, Map<Class<?>, Object>> INSTANCES = new java.util.WeakHashMap<>();
    private static final Converter.Factory CONVERTER_FACTORY = new GsonConverterFactory(new Gson());

    private Treasure() {
    }

    public static synchronized <T> T get(Context context, Class<T> interfaceClass) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Map<Class<?>, Object> instances = INSTANCES.get(appContext);
        if (instances == null) {
            instances = new HashMap<>();
            INSTANCES.put(appContext, instances);
        }
        Object instance = instances.get(interfaceClass);
        if (instance == null) {
            instance = create(appContext, interfaceClass);
            instances.put(interfaceClass, instance);
        }
        return interfaceClass.cast(instance);
    }

    private static Object create(Context context, Class<?> interfaceClass) {
        String implName = interfaceClass.getName() + "Impl";
        try {
            Class<?> implClass = Class.forName(implName, true, interfaceClass.getClassLoader());
            Constructor<?> ctor = implClass.getConstructor(Context.class, Converter.Factory.class);
            return ctor.newInstance(context, CONVERTER_FACTORY);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            throw new IllegalStateException("No " + implName + "(Context, Converter.Factory) for "
                    + interfaceClass.getName(), e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Creating " + implName + " failed", e.getCause());
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("Creating " + implName + " failed", e);
        }
    }

    /** Stores objects as their Gson JSON text. A missing (null) text reads back as null. */
    private static final class GsonConverterFactory implements Converter.Factory {
        private final Gson gson;

        GsonConverterFactory(Gson gson) {
            this.gson = gson;
        }

        @Override
        public Converter<Object, String> fromType(final Type type) {
            return new Converter<Object, String>() {
                @Override
                public String convert(Object value) {
                    return gson.toJson(value, type);
                }
            };
        }

        @Override
        public Converter<String, Object> toType(final Type type) {
            return new Converter<String, Object>() {
                @Override
                public Object convert(String value) {
                    return value == null ? null : gson.fromJson(value, type);
                }
            };
        }
    }
}
