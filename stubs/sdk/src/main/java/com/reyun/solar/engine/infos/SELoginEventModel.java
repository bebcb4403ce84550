// Stand-in for the SolarEngine SDK's login event model: holds the values the app reports.
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public final class SELoginEventModel {
    public final String type;
    public final String status;
    public final JSONObject properties;

    public SELoginEventModel(String type, String status, JSONObject properties) {
        this.type = type;
        this.status = status;
        this.properties = properties;
    }
}
