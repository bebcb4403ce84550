/*
 * Builds the price strings and the notification map sent to BeiZi after a client-side bid is
 * decided.
 */
package com.bytedance.msdk.adapter.beizi;

import java.util.HashMap;
import java.util.Map;

public final class BeiZiBidInfo {
    private BeiZiBidInfo() {}

    public static String price(double cpm) {
        // NaN, infinities, zero and negatives all become "0". Otherwise 12.5 rounds to "13", and
        // anything above Integer.MAX_VALUE is capped there.
        if (!Double.isFinite(cpm) || cpm <= 0) return "0";
        return String.valueOf(Math.round(Math.min(cpm, Integer.MAX_VALUE)));
    }

    public static Map<String, String> create(boolean win, double clearingCpm, int ecpm, int reason) {
        Map<String, String> info = new HashMap<>();
        double price = clearingCpm > 0 ? clearingCpm : win ? ecpm : 0;
        info.put("winPrice", price(price));
        info.put("adnId", "1022");
        if (win) {
            info.put("highestLossPrice", "0");
        } else {
            info.put("lossReason", reason == 1 ? "1" : reason == 2 ? "2" : "999");
        }
        return info;
    }
}
