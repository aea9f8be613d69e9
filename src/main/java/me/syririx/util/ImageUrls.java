/*
 * Builds thumbnail URLs by appending a fixed imageView2 query, with width 100 for small and 200
 * for large.
 */
package me.syririx.util;

public class ImageUrls {

    public static String getSmallImageUrl(String url) {
        return url + "?imageView2/2/w/100/q/85/webp";
    }

    public static String getLargeImageUrl(String url) {
        return url + "?imageView2/2/w/200/q/85/webp";
    }
}
