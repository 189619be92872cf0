// Stand-in for the maker's shared library (com.dalvotix.common), written from this project's calls.
package com.dalvotix.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** BigDecimal arithmetic for money and quantities. Null counts as zero unless said otherwise. */
public final class MoneyUtils {
    /** Scale of division results. */
    private static final int SCALE = 2;

    private MoneyUtils() {
    }

    /** Parses a decimal string; null gives null. */
    public static BigDecimal newMoney(String s) {
        return s == null ? null : new BigDecimal(s.trim());
    }

    public static BigDecimal notNull(BigDecimal a) {
        return a == null ? BigDecimal.ZERO : a;
    }

    public static BigDecimal add(BigDecimal a, BigDecimal b) {
        return notNull(a).add(notNull(b));
    }

    /** Exact product. */
    public static BigDecimal multiply(BigDecimal a, BigDecimal b) {
        return notNull(a).multiply(notNull(b));
    }

    /** a / b to two places, half up. A null or zero divisor gives zero. */
    public static BigDecimal divide(BigDecimal a, BigDecimal b) {
        if (b == null || b.signum() == 0) {
            return BigDecimal.ZERO;
        }
        return notNull(a).divide(b, SCALE, RoundingMode.HALF_UP);
    }

    public static boolean isZero(BigDecimal a) {
        return notNull(a).signum() == 0;
    }

    public static boolean isBiggerThanZero(BigDecimal a) {
        return notNull(a).signum() > 0;
    }

    public static boolean isFirstBiggerThanOrEqualToZero(BigDecimal a) {
        return notNull(a).signum() >= 0;
    }

    public static boolean isFirstBiggerThanSecond(BigDecimal a, BigDecimal b) {
        return notNull(a).compareTo(notNull(b)) > 0;
    }

    /** Equal by value, ignoring scale (2.0 equals 2.00). Null equals only null. */
    public static boolean isFirstEqualToSecond(BigDecimal a, BigDecimal b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.compareTo(b) == 0;
    }

    /** Rounded half up to a whole number, as plain text ("2" for 2.000); null gives null. */
    public static String displayInt(BigDecimal a) {
        return a == null ? null : a.setScale(0, RoundingMode.HALF_UP).toPlainString();
    }
}
