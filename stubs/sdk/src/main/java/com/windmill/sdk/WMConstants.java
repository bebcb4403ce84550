// Stand-in for the ToBid/WindMill SDK's request option keys (the helper files spell the same keys out).
package com.windmill.sdk;

public final class WMConstants {
    /** Ad width in dp. */
    public static final String AD_WIDTH = "ad_key_width";
    /** Ad height in dp. */
    public static final String AD_HEIGHT = "ad_key_height";

    private WMConstants() {}
}
