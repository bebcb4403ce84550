/*
 * Converts a mediation bid-loss result into the UBiX loss-info object that both adapters pass to
 * lossNotice.
 */
package com.evvolin.gm.adapter;

import com.evvolin.ssp.open.UBiXAdLossInfo;

import java.util.Map;

public class MerakCustomUtil {

    public static UBiXAdLossInfo getLossInfo(double winPrice, int loseReason, Map<String, Object> ext) {
        UBiXAdLossInfo uBiXAdLossInfo = new UBiXAdLossInfo();
        try {
            // Reason 1 maps to "104", 2 to "101", and any other value, including 0 or negatives,
            // to "106".
            switch (loseReason) {
                case 1:
                    uBiXAdLossInfo.lossReason = "104";
                    break;
                case 2:
                    uBiXAdLossInfo.lossReason = "101";
                    break;
                default:
                    uBiXAdLossInfo.lossReason = "106";
                    break;
            }
            // The fraction is dropped, e.g. 15.6 gives 15.
            uBiXAdLossInfo.winPrice = (long) winPrice;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return uBiXAdLossInfo;
    }
}
