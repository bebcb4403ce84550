package com.bririvan.sdk.platform.interfaces.nativead;

import java.util.List;

/**
 * Stand-in for the Domob ad SDK's native ad material. Material type 2 is a group of images;
 * action type 1 opens a page and 2 downloads an app.
 */
public interface DMFeedMaterial {
    String getTitle();

    String getDesc();

    String getAdWords();

    int getMaterialType();

    List<String> getImgUrlList();

    String getAdLogoUrl();

    String getAdSource();

    String getAppName();

    int getAdActionType();

    String getAppVersion();

    String getAppDeveloper();

    long getAppSize();

    String getAppPrivacyUrl();

    String getAppPermissionUrl();

    String getAppIntroductionUrl();

    String getAppPackageName();
}
