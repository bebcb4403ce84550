// Stand-in for the SolarEngine SDK's ad impression event model: holds the values the app reports.
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public final class SEAdImpEventModel {
    public final String network;
    public final String mediation;
    public final int adType;
    public final String networkAppId;
    public final String placement;
    public final double ecpm;
    public final String currency;
    public final boolean rendered;
    public final JSONObject properties;

    public SEAdImpEventModel(String network, String mediation, int adType, String networkAppId, String placement,
            double ecpm, String currency, boolean rendered, JSONObject properties) {
        this.network = network;
        this.mediation = mediation;
        this.adType = adType;
        this.networkAppId = networkAppId;
        this.placement = placement;
        this.ecpm = ecpm;
        this.currency = currency;
        this.rendered = rendered;
        this.properties = properties;
    }
}
