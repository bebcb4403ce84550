package com.baidu.mobads.sdk.api;

import java.util.List;

/**
 * Stand-in for the Baidu Mobads SDK's native ad manager. The Domob express callbacks only
 * implement its load callback, so only that is here.
 */
public class BaiduNativeManager {

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> responses);

        void onNativeFail(int code, String message, ExpressResponse response);

        void onNoAd(int code, String message, ExpressResponse response);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }
}
