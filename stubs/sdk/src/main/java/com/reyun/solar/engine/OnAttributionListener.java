// Stand-in for the SolarEngine SDK's OnAttributionListener (the stand-in attributes nothing, so never calls it).
package com.reyun.solar.engine;

import org.json.JSONObject;

public interface OnAttributionListener {
    void onAttributionSuccess(JSONObject data);

    void onAttributionFail(int code);
}
