/*
 * Forwards the ad SDK's dislike-window events to the dislike listener of the load callback's
 * holder: window shown, reason picked and window closed. Each event is skipped when no listener is
 * set.
 */
package com.bririvan.sdk.express;

import com.baidu.mobads.sdk.api.ExpressResponse;

public class ExpressDislikeCallback implements ExpressResponse.ExpressDislikeListener {
    public final ExpressLoadCallback loadCallback;

    public ExpressDislikeCallback(ExpressLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onDislikeWindowShow() {
        if (ExpressAdHolder.getDislikeListener(loadCallback.holder) != null) {
            ExpressAdHolder.getDislikeListener(loadCallback.holder).onShow();
        }
    }

    @Override
    public void onDislikeItemClick(String reason) {
        if (ExpressAdHolder.getDislikeListener(loadCallback.holder) != null) {
            // The SDK reports only the reason text, so the item index is always passed as 0.
            ExpressAdHolder.getDislikeListener(loadCallback.holder).onItemClick(0, reason);
        }
    }

    @Override
    public void onDislikeWindowClose() {
        if (ExpressAdHolder.getDislikeListener(loadCallback.holder) != null) {
            ExpressAdHolder.getDislikeListener(loadCallback.holder).onClose();
        }
    }
}
