// Stand-in for the SolarEngine SDK's OnInitializationCallback: 0 means initialized.
package com.reyun.solar.engine;

public interface OnInitializationCallback {
    void onInitializationCompleted(int code);
}
