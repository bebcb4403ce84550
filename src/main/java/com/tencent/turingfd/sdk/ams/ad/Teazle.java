package com.tencent.turingfd.sdk.ams.ad;

import java.math.BigDecimal;

/**
 * Number formatting for the location report that Bergamot builds.
 */
public final class Teazle {

    private Teazle() {
    }

    /**
     * Plain decimal text without exponent or trailing zeros, so every field of the
     * comma-separated report reads the same whatever the magnitude, e.g. 1.0E-5 gives "0.00001"
     * and 12.50 gives "12.5". NaN and infinities have no decimal form and give "".
     */
    public static String a(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "";
        }
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }
}
