package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The Baidu stand-in's express ad: a plain placeholder view (a solid colour with a word) that
 * quotes 100 fen. render() answers on the main thread; the view's first attach to a window is the
 * exposure and a tap on it is a click.
 */
final class PlaceholderExpressResponse implements ExpressResponse {
    private final TextView view;
    private ExpressInteractionListener interactionListener;
    private boolean exposed;

    PlaceholderExpressResponse(Context context) {
        view = new TextView(context);
        view.setText("百度广告");
        view.setTextColor(Color.WHITE);
        view.setTextSize(24);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFF283593);
        view.setOnClickListener(v -> {
            if (interactionListener != null) interactionListener.onAdClick();
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (exposed || interactionListener == null) return;
                exposed = true;
                interactionListener.onAdExposed();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    @Override
    public String getECPMLevel() {
        return "100";
    }

    @Override
    public View getExpressAdView() {
        return view;
    }

    @Override
    public boolean isReady(Context context) {
        return true;
    }

    @Override
    public void setInteractionListener(ExpressInteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public void setAdDislikeListener(ExpressDislikeListener listener) {
    }

    @Override
    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (interactionListener != null) interactionListener.onAdRenderSuccess(view, -1, -2);
        });
    }
}
