// Stand-in for the CSJ/GroMore SDK (com.bytedance.sdk.openadsdk.TTLocation).
package com.bytedance.sdk.openadsdk;

public final class TTLocation {
    private final double latitude;
    private final double longitude;

    public TTLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
