// Stand-in for the Taku/AnyThink SDK (com.anythink.core.api.ATAdInfo): what the stand-in reports about the ad
// that filled a placement (one show id per show, an eCPM in CNY, the ad source and network).
package com.anythink.core.api;

import android.util.Base64;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

public class ATAdInfo {
    /** The network firm the stand-in reports as the filling network (Pangle/CSJ). */
    private static final int NETWORK_FIRM_ID = 15;

    private final String showId;
    private final String adsourceId;
    private final String networkPlacementId;
    private final double ecpm;

    public ATAdInfo(String placementId) {
        int seed = Math.abs(placementId.hashCode() % 100000);
        showId = UUID.randomUUID().toString().replace("-", "");
        adsourceId = String.valueOf(100000 + seed);
        networkPlacementId = "9" + seed;
        // Between 10 and 50 CNY, fixed per placement, like a floor-priced waterfall source.
        ecpm = 10 + (seed % 4000) / 100.0;
    }

    public String getShowId() {
        return showId;
    }

    public String getAdsourceId() {
        return adsourceId;
    }

    public String getNetworkPlacementId() {
        return networkPlacementId;
    }

    public int getNetworkFirmId() {
        return NETWORK_FIRM_ID;
    }

    public double getEcpm() {
        return ecpm;
    }

    public String getCurrency() {
        return "CNY";
    }

    /** The price as an opaque token the app forwards to its server as reward evidence. */
    public String getRmbEncEcpmInfo() {
        String plain = String.format(Locale.US, "ecpm=%.2f;showId=%s;adsourceId=%s", ecpm, showId, adsourceId);
        return Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
