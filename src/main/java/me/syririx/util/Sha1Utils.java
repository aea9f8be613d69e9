/*
 * Hashes a string with SHA-1 and returns the digest as 40 lowercase hex characters.
 */
package me.syririx.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * All sha1 utils.
 *
 */
public class Sha1Utils {

    public static String sha1(String sourceStr) {
        String resultStr = "";

        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that encoding. A null source throws NullPointerException.
            md.update(sourceStr.getBytes());
            byte[] b = md.digest();
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < b.length; i++) {
                int t = b[i] & 0xFF;
                // A byte below 16 gets a leading zero so every byte takes two characters; for
                // example, 0x0a becomes "0a", not "a".
                if (t < 16) {
                    buf.append(0);
                }
                buf.append(Integer.toHexString(t));
            }
            resultStr = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return resultStr;
    }
}
