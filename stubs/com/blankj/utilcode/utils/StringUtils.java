/* Stand-in for blankj utilcode 1.3.x (not served by any registry): only the members this app calls. */
package com.blankj.utilcode.utils;

public final class StringUtils {

    private StringUtils() {
    }

    /** True for null, empty, or whitespace-only strings. */
    public static boolean isSpace(String s) {
        if (s == null) {
            return true;
        }
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
