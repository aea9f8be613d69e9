/*
 * Replaces the fourth through seventh characters of a phone string with four asterisks; null or
 * empty input gives an empty string.
 */
package me.syririx.util;

import android.text.TextUtils;

/**
 * 隐藏手机号中间4位，保护个人隐私。
 */

public class PhoneMasker {

    public static String maskPhone(String sourcePhone) {
        if (TextUtils.isEmpty(sourcePhone)) {
            sourcePhone = "";
        } else {
            // Strings shorter than 7 characters pass through unchanged. For example, 12345678901
            // becomes 123****8901.
            if (sourcePhone.length() >= 7) {
                sourcePhone = sourcePhone.substring(0, 3) + "****" + sourcePhone.substring(7);
            }
        }
        return sourcePhone;
    }
}
