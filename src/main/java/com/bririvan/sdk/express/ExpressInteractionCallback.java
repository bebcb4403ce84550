/*
 * Relays an express ad's interaction events to the holder's ad listener and to exposure and click
 * tracking. On render success it checks that the ad is still usable, attaches the ad's view to the
 * shared render result and marks it ready. A failed check or an exception goes to the holder's
 * fail report instead.
 */
package com.bririvan.sdk.express;

import android.view.View;

import com.baidu.mobads.sdk.api.ExpressResponse;
import com.bririvan.sdk.log.SdkLog;

public class ExpressInteractionCallback implements ExpressResponse.ExpressInteractionListener {
    public final ExpressLoadCallback loadCallback;

    public ExpressInteractionCallback(ExpressLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdExposed() {
        if (ExpressAdHolder.getAdListener(loadCallback.holder) != null) {
            ExpressAdHolder.getAdListener(loadCallback.holder).onAdShow();
        }
        // Tracking runs even when no ad listener is set, so exposures are recorded regardless of
        // the app's callbacks.
        ExpressAdHolder.trackExposure(
                loadCallback.context,
                ExpressAdHolder.getAdData(loadCallback.holder),
                "百度->信息流->曝光事件->");
    }

    @Override
    public void onAdClick() {
        if (ExpressAdHolder.getAdListener(loadCallback.holder) != null) {
            ExpressAdHolder.getAdListener(loadCallback.holder).onAdClick();
        }
        ExpressAdHolder.trackClick(
                loadCallback.context,
                ExpressAdHolder.getAdData(loadCallback.holder),
                "百度->信息流->点击事件->");
    }

    @Override
    public void onAdRenderSuccess(View view, float width, float height) {
        try {
            // A null context, listener or render result, or a native ad that no longer reports
            // ready, ends the render with a failure instead of a view.
            if (loadCallback.context == null
                    || ExpressAdHolder.getAdListener(loadCallback.holder) == null
                    || ExpressAdHolder.getRenderResult(loadCallback.holder) == null
                    || ExpressAdHolder.getNativeAd(loadCallback.holder) == null
                    || !ExpressAdHolder.getNativeAd(loadCallback.holder).isReady(loadCallback.context)) {
                ExpressAdHolder.reportFail(loadCallback.holder, "广告过期或回调对象为空");
                return;
            }
            ExpressAdHolder.getRenderResult(loadCallback.holder)
                    .setView(ExpressAdHolder.getNativeAd(loadCallback.holder).getExpressAdView());
            // Ready is set only after the view is attached, so a caller that sees it true also
            // gets a view.
            ExpressAdHolder.getRenderResult(loadCallback.holder).setReady(true);
            ExpressAdHolder.getAdListener(loadCallback.holder).onRenderSuccess();
        } catch (Throwable throwable) {
            ExpressAdHolder.reportFail(loadCallback.holder, "渲染完成后处理异常: " + throwable);
        }
    }

    @Override
    public void onAdRenderFail(View view, String message, int code) {
        if (ExpressAdHolder.getAdListener(loadCallback.holder) != null) {
            // The arguments are reordered because the listener takes the code first.
            ExpressAdHolder.getAdListener(loadCallback.holder).onRenderFail(code, message);
        }
    }

    @Override
    public void onAdUnionClick() {
        SdkLog.debug("联盟官网点击回调");
    }
}
