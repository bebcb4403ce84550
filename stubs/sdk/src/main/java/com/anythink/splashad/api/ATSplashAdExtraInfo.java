// Stand-in for the Taku/AnyThink SDK (com.anythink.splashad.api.ATSplashAdExtraInfo): extra data of a splash dismiss.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
