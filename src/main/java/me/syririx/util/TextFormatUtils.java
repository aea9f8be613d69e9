/*
 * Normalizes CRLF line breaks in text, keeping paragraph breaks and dropping single ones.
 */
package me.syririx.util;

import android.text.TextUtils;

public class TextFormatUtils {

    /**
     * 将 content 中连续两个`\r\n`替换为一个`\r\n`，并去掉单个的`\r\n`
     * <p/>
     * 一个 `\r\n` 代表换行， 连续两个 `\r\n`代表换段
     */
    public static String normalizeLineBreaks(String content) {
        if (!TextUtils.isEmpty(content)) {
            // A temporary marker holds the paired breaks while single ones are removed. For
            // example, "a\r\nb\r\n\r\nc" becomes "ab\r\nc".
            content = content.replace("\r\n\r\n", "syririx_temp_format")
                    .replace("\r\n", "")
                    .replace("syririx_temp_format", "\r\n");
        }

        return content;
    }
}
