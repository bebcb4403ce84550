/*
 * Initializes the ad platform once after the consent check passes. The permission config it
 * supplies answers false to every device-data question, returns an empty Android ID and returns
 * the OAID as its only identifier.
 */
package com.bririvan.sdk.adapter;

import android.content.Context;

import com.bririvan.sdk.common.config.DMConfig;
import com.bririvan.sdk.common.config.PermissionConfig;
import com.bririvan.sdk.platform.DMAdSdk;
import com.evbetor.ugnix.ads.AdConsent;
import com.evbetor.ugnix.ads.AdDeviceIdentity;

import java.util.Map;

public final class DMSdkManager {
  private static final DMSdkManager INSTANCE = new DMSdkManager();

  public static DMSdkManager getInstance() {
    return INSTANCE;
  }

  /**
   * The first map is ignored; only the second map is forwarded, and the shown init path does not
   * read it either.
   */
  public void initSdk(Context context, Map<String, Object> ext1, Map<String, Object> ext2) {
    initSdk(context, ext2);
  }

  /**
   * Synchronized so the consent and already-initialized check and the init call run as one step
   * per caller. The method returns without doing anything when consent is not granted or the SDK
   * already reports a successful init.
   */
  public synchronized void initSdk(Context context, Map<String, Object> ext) {
    if (!AdConsent.INSTANCE.accepted(context) || DMAdSdk.getInstance().isInitSuccess()) return;
    DMConfig config = new DMConfig();
    config.setPermission(new PermissionConfig() {
      @Override public boolean isCanGetLocation() { return false; }
      @Override public boolean isCanGetPhoneState() { return false; }
      @Override public boolean isCanUseStorage() { return false; }
      @Override public boolean isCanGetAppList() { return false; }
      @Override public boolean isCanGetAndroidId() { return false; }
      @Override public boolean isCanGetOAID() { return false; }
      @Override public boolean isUsePersonalRecommend() { return false; }
      @Override public String getAndroidId() { return ""; }
      // A null OAID is turned into an empty string, so this method never returns null.
      @Override public String getOAID() {
        String oaid = AdDeviceIdentity.INSTANCE.getOaid();
        return oaid == null ? "" : oaid;
      }
    });
    // The application context is passed instead of the caller's context, so whatever the SDK keeps
    // is not a short-lived Activity.
    DMAdSdk.getInstance().init(context.getApplicationContext(), config);
  }
}
