/*
 * Cuts text longer than 30 characters to its first 30 plus "...". Null or blank text becomes
 * empty, and shorter text is returned as it is.
 */
package me.syririx.util;

public class TextEllipsizer {

    public static String ellipsize(String text) {
        if (text == null || text.trim().length() == 0) {
            text = "";
        } else {
            if (text.length() > 30) {
                text = text.substring(0, 30) + "...";
            }
        }

        return text;
    }
}
