package com.bririvan.sdk.platform.interfaces.channel;

import android.view.View;

/**
 * Stand-in for the Domob ad SDK's channel render result: the ad's view, whether it can be shown,
 * and the price it bids (in fen).
 */
public class ChannelRenderResult {
    private View view;
    private boolean ready;
    private long bidPrice;

    public void setView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    public void setBidPrice(long bidPrice) {
        this.bidPrice = bidPrice;
    }

    public long getBidPrice() {
        return bidPrice;
    }
}
