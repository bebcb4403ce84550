package com.bririvan.sdk.loader;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.platform.interfaces.channel.ChannelAdData;
import com.bririvan.sdk.platform.interfaces.channel.ChannelAdLoadListener;
import com.bririvan.sdk.platform.interfaces.channel.ChannelRenderResult;

/**
 * Stand-in for the Domob ad SDK's splash loader: answers on the main thread with a rendered plain
 * placeholder view (a solid colour with a word) and its bid, or fails when the code (slot) id is
 * empty.
 */
public class SplashAdLoader {
    /** The price (eCPM in fen) every stand-in ad bids. */
    private static final long PRICE = 100;

    private final Context context;
    private final DMAdConfig config;

    public SplashAdLoader(Context context, DMAdConfig config) {
        this.context = context;
        this.config = config;
    }

    public void load(ChannelAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(config.getCodeId())) {
                listener.onFailed(1001, "广告位ID为空");
                return;
            }
            TextView view = new TextView(context);
            view.setText("开屏广告");
            view.setTextColor(Color.WHITE);
            view.setTextSize(24);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(0xFFE65100);
            ChannelRenderResult result = new ChannelRenderResult();
            result.setView(view);
            result.setReady(true);
            result.setBidPrice(PRICE);
            listener.onSuccess(result, new ChannelAdData(5));
        });
    }
}
