package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Baidu Mobads SDK's express (template) ad, with its interaction and dislike
 * callbacks.
 */
public interface ExpressResponse {
    String getECPMLevel();

    View getExpressAdView();

    boolean isReady(Context context);

    void setInteractionListener(ExpressInteractionListener listener);

    void setAdDislikeListener(ExpressDislikeListener listener);

    /** Renders the ad; the interaction listener hears the outcome. */
    void render();

    interface ExpressInteractionListener {
        void onAdExposed();

        void onAdClick();

        void onAdRenderSuccess(View view, float width, float height);

        void onAdRenderFail(View view, String message, int code);

        void onAdUnionClick();
    }

    interface ExpressDislikeListener {
        void onDislikeWindowShow();

        void onDislikeItemClick(String reason);

        void onDislikeWindowClose();
    }
}
