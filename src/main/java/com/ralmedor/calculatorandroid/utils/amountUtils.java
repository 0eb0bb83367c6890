/*
 * Turns a money amount into Chinese capital numerals: a sign, the integer part in yuan, then jiao
 * and fen, ending in 整 when there are no cents. convert rounds the amount, splits it and spells
 * the fraction itself. integerPart spells the whole-yuan digits in groups of four, adding unit
 * characters and zero markers.
 */
package com.ralmedor.calculatorandroid.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money amounts in Chinese capital numerals.
 */
public class amountUtils {
    private static final String[] DIGITS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private static final String[] UNITS = {"", "拾", "佰", "仟"};

    /**
     * Rounded to fen. Examples: 1234.56 gives 壹仟贰佰叁拾肆元伍角陆分, 1005 gives 壹仟零伍元整,
     * -2 gives 负贰元整.
     */
    public static String convert(double money) {
        // valueOf goes through the double's decimal string, so 2.345 stays 2.345 and then rounds
        // half up to 2.35.
        BigDecimal amount = BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP);
        StringBuilder out = new StringBuilder();
        if (amount.signum() < 0) {
            out.append("负");
            amount = amount.negate();
        }
        String integer = amount.toBigInteger().toString();
        // For 1234.56, remainder gives 0.56 and movePointRight gives 56, so jiao is 5 and fen is
        // 6.
        int cents = amount.remainder(BigDecimal.ONE).movePointRight(2).intValue();
        int jiao = cents / 10;
        int fen = cents % 10;
        // The yuan part is left out only for amounts under one yuan that have cents, e.g. 0.56
        // gives 伍角陆分, while 0 gives 零元整.
        if (!integer.equals("0") || cents == 0) {
            out.append(integerPart(integer)).append("元");
        }
        if (cents == 0) {
            return out.append("整").toString();
        }
        if (jiao > 0) {
            out.append(DIGITS[jiao]).append("角");
        } else if (!integer.equals("0")) {
            out.append("零");
        }
        if (fen > 0) {
            out.append(DIGITS[fen]).append("分");
        }
        return out.toString();
    }

    // Groups of four digits from the right carry 万, 亿, 万亿 ...; a zero inside or between groups is
    // read once as 零.
    private static String integerPart(String integer) {
        if (integer.equals("0")) {
            return "零";
        }
        StringBuilder out = new StringBuilder();
        // (length + 3) / 4 rounds up, e.g. 9 digits give 3 groups.
        int groups = (integer.length() + 3) / 4;
        boolean zero = false;
        for (int g = groups - 1; g >= 0; g--) {
            int end = integer.length() - g * 4;
            int value = Integer.parseInt(integer.substring(Math.max(0, end - 4), end));
            if (value == 0) {
                zero = true;
                continue;
            }
            // A group under 1000 that follows earlier text starts with 零, e.g. 10005 gives 壹万零伍.
            if (out.length() > 0 && (zero || value < 1000)) {
                out.append("零");
            }
            zero = false;
            boolean started = false;
            boolean gap = false;
            for (int p = 3; p >= 0; p--) {
                int digit = value / (int) Math.pow(10, p) % 10;
                if (digit == 0) {
                    // gap is set only after a non-zero digit, so a group's leading zeros add
                    // nothing, while 1005 gives 壹仟零伍.
                    gap = started;
                } else {
                    if (gap) {
                        out.append("零");
                        gap = false;
                    }
                    started = true;
                    out.append(DIGITS[digit]).append(UNITS[p]);
                }
            }
            // Odd groups take 万 and every two groups add one 亿, e.g. group 3 yields 万亿.
            out.append(g % 2 == 1 ? "万" : "");
            for (int y = 0; y < g / 2; y++) {
                out.append("亿");
            }
        }
        return out.toString();
    }
}
