package com.beizi.ad.model;

/**
 * Stand-in for the BeiZi ad SDK's location value: keeps the fix the app hands over.
 */
public class BeiZiLocation {
    private String longitude;
    private String latitude;
    private String type;
    private long time;

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
