package com.ralmedor.calculatorandroid.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Text helpers for the formula and result strings.
 */
public class stringUtils {

    // 千 for 4 integer digits up to 千万亿 for 16
    private static final String[] DANWEI = {"千", "万", "十万", "百万", "千万", "亿", "十亿", "百亿", "千亿", "万亿", "十万亿", "百万亿", "千万亿"};

    /**
     * The last character, or "" for an empty string.
     */
    public static String lastChar(String str) {
        return str.length() == 0 ? "" : str.substring(str.length() - 1);
    }

    /**
     * What follows the last occurrence of key, or the whole string when key is absent. Example:
     * "12+30" and "+" give "30".
     */
    public static String lastindexOfstr(String str, String key) {
        int index = str.lastIndexOf(key);
        return index < 0 ? str : str.substring(index + key.length());
    }

    public static int charcount(String str, String key) {
        int count = 0;
        for (int index = str.indexOf(key); index >= 0; index = str.indexOf(key, index + key.length())) {
            count++;
        }
        return count;
    }

    /**
     * Rounds half up to decimal places and drops trailing zeros; -1 leaves the value as it is.
     * Example: "2.345" with 2 gives "2.35", "2.5" with 0 gives "3".
     */
    public static String decimalString(String value, int decimal) {
        if (decimal < 0) {
            return value;
        }
        return new BigDecimal(value).setScale(decimal, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * With show set, puts thousands separators into the integer part of every number in the text.
     * Example: "1234.5678+10000" gives "1,234.5678+10,000".
     */
    public static String Thousand(String str, boolean show) {
        if (!show) {
            return str;
        }
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < str.length()) {
            int start = i;
            while (i < str.length() && Character.isDigit(str.charAt(i))) {
                i++;
            }
            if (i == start) {
                out.append(str.charAt(i++));
                continue;
            }
            String digits = str.substring(start, i);
            // digits after a decimal point keep no separators
            if (start > 0 && str.charAt(start - 1) == '.') {
                out.append(digits);
                continue;
            }
            for (int d = 0; d < digits.length(); d++) {
                if (d > 0 && (digits.length() - d) % 3 == 0) {
                    out.append(',');
                }
                out.append(digits.charAt(d));
            }
        }
        return out.toString();
    }

    /**
     * The place name of the result's integer part in brackets, e.g. 12345 gives "(万)"; "" below
     * 1000.
     */
    public static String Danwei(String result) {
        try {
            int digits = new BigDecimal(result).abs().toBigInteger().toString().length();
            if (digits < 4) {
                return "";
            }
            return "(" + DANWEI[Math.min(digits - 4, DANWEI.length - 1)] + ")";
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
