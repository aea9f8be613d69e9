/*
 * Picks a cover URL from a DouBanBook, preferring one image size and falling back to the others.
 */
package me.syririx.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import me.syririx.model.DouBanBook;

public class BookCoverUrls {

    /**
     * Tries large, then medium, skipping each one that is null or empty; small is taken last
     * without a check. A null images falls back to the single image field. For example, empty
     * large with medium "m" returns "m".
     */
    public static String getLargeCover(@NonNull DouBanBook book) {
        String largeCover;

        if (book.images == null) { // 以防出现图片为空的情况
            largeCover = book.image;
        } else if (!TextUtils.isEmpty(book.images.large)) {
            largeCover = book.images.large;
        } else if (!TextUtils.isEmpty(book.images.medium)) {
            largeCover = book.images.medium;
        } else {
            largeCover = book.images.small;
        }

        return largeCover;
    }

    /**
     * Mirrors getLargeCover with the order reversed: small, then medium, then large without a
     * check. A null images again falls back to image.
     */
    public static String getSmallCover(@NonNull DouBanBook book) {
        String smallCover;

        if (book.images == null) { // 以防出现图片为空的情况
            smallCover = book.image;
        } else if (!TextUtils.isEmpty(book.images.small)) {
            smallCover = book.images.small;
        } else if (!TextUtils.isEmpty(book.images.medium)) {
            smallCover = book.images.medium;
        } else {
            smallCover = book.images.large;
        }

        return smallCover;
    }
}
