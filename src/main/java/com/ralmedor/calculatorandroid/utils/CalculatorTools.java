package com.ralmedor.calculatorandroid.utils;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Completes and evaluates the keypad's formulas, written with + - × ÷ % and brackets.
 */
public class CalculatorTools {
    private static final String OPERATORS = "+-×÷";

    /**
     * Drops what cannot end a formula (an operator, "(" or "."), closes the open brackets, and
     * returns "" when nothing is left to calculate. Example: "(1+2×" gives "(1+2)".
     */
    public static String Mathematical_perfection(String formula) {
        String str = formula;
        while (str.length() > 0 && (OPERATORS + "(.").contains(stringUtils.lastChar(str))) {
            str = str.substring(0, str.length() - 1);
        }
        int open = stringUtils.charcount(str, "(") - stringUtils.charcount(str, ")");
        for (int i = 0; i < open; i++) {
            str += ")";
        }
        return hasOperation(str) ? str : "";
    }

    // A "%" or an operator that follows a number or ")" leaves something to calculate.
    private static boolean hasOperation(String str) {
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c == '%' || (i > 0 && OPERATORS.indexOf(c) >= 0 && (OPERATORS + "(").indexOf(str.charAt(i - 1)) < 0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * × and ÷ before + and -, brackets first, "%" divides what stands before it by 100. Divisions
     * keep 16 significant digits. The result is plain text without trailing zeros, or "error" for a
     * division by zero or a formula that cannot be read. Example: "1+2×3" gives "7".
     */
    public static String Mathematical(String formula) {
        try {
            Parser parser = new Parser(formula);
            BigDecimal result = parser.expression();
            if (parser.pos != formula.length()) {
                return "error";
            }
            return result.stripTrailingZeros().toPlainString();
        } catch (RuntimeException e) {
            return "error";
        }
    }

    private static class Parser {
        final String text;
        int pos = 0;

        Parser(String text) {
            this.text = text;
        }

        boolean take(char c) {
            if (pos < text.length() && text.charAt(pos) == c) {
                pos++;
                return true;
            }
            return false;
        }

        BigDecimal expression() {
            BigDecimal value = term();
            while (true) {
                if (take('+')) {
                    value = value.add(term());
                } else if (take('-')) {
                    value = value.subtract(term());
                } else {
                    return value;
                }
            }
        }

        BigDecimal term() {
            BigDecimal value = factor();
            while (true) {
                if (take('×')) {
                    value = value.multiply(factor());
                } else if (take('÷')) {
                    // ArithmeticException for a zero divisor
                    value = value.divide(factor(), MathContext.DECIMAL64);
                } else {
                    return value;
                }
            }
        }

        // A minus in front of a number or bracket, then any number of "%".
        BigDecimal factor() {
            if (take('-')) {
                return factor().negate();
            }
            BigDecimal value;
            if (take('(')) {
                value = expression();
                if (!take(')')) {
                    throw new IllegalArgumentException("missing )");
                }
            } else {
                int start = pos;
                while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                    pos++;
                }
                value = new BigDecimal(text.substring(start, pos));
            }
            while (take('%')) {
                value = value.divide(BigDecimal.valueOf(100));
            }
            return value;
        }
    }
}
