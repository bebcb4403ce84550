// Stand-in for the SolarEngine SDK's ad click event model: holds the values the app reports.
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public final class SEAdClickEventModel {
    public final String network;
    public final String mediation;
    public final int adType;
    public final String placement;
    public final JSONObject properties;

    public SEAdClickEventModel(String network, String mediation, int adType, String placement, JSONObject properties) {
        this.network = network;
        this.mediation = mediation;
        this.adType = adType;
        this.placement = placement;
        this.properties = properties;
    }
}
