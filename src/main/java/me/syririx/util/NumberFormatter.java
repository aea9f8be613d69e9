/*
 * Turns counts into display strings in which zero or negative values become empty. Every method
 * except formatCount(int) shortens values of 1000 or more through formatThousands. The Next
 * variants display the input plus one. String inputs that cannot be parsed give "0", except in
 * formatThousands, which returns them unchanged.
 */
package me.syririx.util;

/**
 * Format number for show.
 */
public class NumberFormatter {

    public static String formatCount(int number) {
        // Does no thousands shortening, unlike the String overload: 1500 gives "1500", while 0 or
        // -3 give an empty string.
        return number > 0 ? String.valueOf(number) : "";
    }

    public static String formatCount(String sNumber) {
        String formattedNumber = "0";
        try {
            int number = Integer.parseInt(sNumber);
            // The original string is passed on, so "2500" becomes "2k", while " 5" fails parseInt
            // and stays "0".
            formattedNumber = number > 0 ? formatThousands(sNumber) : "";
        } catch (Exception e) {
            // Do nothing.
        }
        return formattedNumber;
    }

    public static String formatNextCount(int number) {
        return formatNextCount(String.valueOf(number));
    }

    public static String formatNextCount(String sNumber) {
        String formattedNumber = "0";
        try {
            // 显示的值为输入值加 1
            int number = Integer.parseInt(sNumber) + 1;
            // "999" becomes 1000 and shows as "1k", and "-1" becomes 0 and shows empty.
            // Integer.MAX_VALUE wraps to a negative number and also shows empty.
            formattedNumber = number > 0 ? formatThousands(number) : "";
        } catch (Exception e) {
            // Do nothing.
        }
        return formattedNumber;
    }

    public static String formatNextCountAlt(int number) {
        return formatNextCountAlt(String.valueOf(number));
    }

    public static String formatNextCountAlt(String sNumber) {
        String formattedNumber = "0";
        try {
            // 显示的值为输入值加 1
            int number = Integer.parseInt(sNumber) + 1;
            // Same steps and results as formatNextCount.
            formattedNumber = number > 0 ? formatThousands(number) : "";
        } catch (Exception e) {
            // Do nothing.
        }
        return formattedNumber;
    }

    public static String formatThousands(int number) {
        // Integer division truncates, so 1999 gives "1k" and 999 gives "999". A negative never
        // gets a k, because -1500 / 1000 is -1.
        return number / 1000 > 0 ? (number / 1000) + "k" : String.valueOf(number);
    }

    public static String formatThousands(String sNumber) {
        String formattedNumber = sNumber;
        try {
            formattedNumber = formatThousands(Integer.parseInt(sNumber));
        } catch (Exception e) {
            // 无法转换为数字时，直接显示原值
        }

        return formattedNumber;
    }

}
