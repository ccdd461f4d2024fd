/*
 * Every operation converts through BigDecimal.valueOf, which uses the double's shortest decimal
 * string. So 0.1 + 0.2 gives 0.3 rather than 0.30000000000000004.
 */
package com.app.shanghai.metro.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money arithmetic in decimal, so that sums and fen-to-yuan conversions don't pick up binary
 * rounding errors.
 */
public class BigDecimalUtils {
    public static double add(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    /** a / b, to 10 decimal places, half up. */
    public static double divide(double a, double b) {
        // A b of 0 throws ArithmeticException. As an example, 1 / 3 gives 0.3333333333.
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), 10, RoundingMode.HALF_UP).doubleValue();
    }

    /** Two decimal places, half up: 35.5 gives "35.50". */
    public static String keep2Point(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
