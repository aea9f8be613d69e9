/* Stand-in for toolsfinal's coder (cn.finalteam:toolsfinal, not served by any registry): only the members this app calls. */
package cn.finalteam.toolsfinal.coder;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5Coder {

    private MD5Coder() {
    }

    /** MD5 of the UTF-8 bytes of info, as 32 lower-case hex digits; "" for null. */
    public static String getMD5Code(String info) {
        if (info == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(info.getBytes(StandardCharsets.UTF_8));
            StringBuilder out = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                out.append(Character.forDigit((b >> 4) & 0x0f, 16)).append(Character.forDigit(b & 0x0f, 16));
            }
            return out.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
