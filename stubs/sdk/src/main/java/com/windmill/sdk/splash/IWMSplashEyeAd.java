// Stand-in for the ToBid/WindMill SDK's splash "eye" (the small window a splash can shrink into);
// the stand-in's splash never makes one, so its close passes null.
package com.windmill.sdk.splash;

public interface IWMSplashEyeAd {
}
