/* Stand-in for Treasure (com.baoyz.treasure, not served by any registry): only the members this app calls. */
package com.baoyz.treasure;

import java.lang.reflect.Type;

/** Turns a value into another form; the prefs implementations store objects as strings with it. */
public interface Converter<F, T> {
    T convert(F value);

    /** Hands out converters for a stored type: to its string form and back. */
    interface Factory {
        Converter<Object, String> fromType(Type type);

        Converter<String, Object> toType(Type type);
    }
}
