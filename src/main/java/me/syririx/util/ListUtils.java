/*
 * A single null-safe test in which a null list or a list of size zero counts as empty.
 */
package me.syririx.util;

import java.util.List;

/**
 * All list utils.
 */
public class ListUtils {

    public static <E> boolean isListEmpty(List<E> list) {
        return !(list != null && list.size() > 0);
    }
}
