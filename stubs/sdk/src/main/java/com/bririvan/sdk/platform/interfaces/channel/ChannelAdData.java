package com.bririvan.sdk.platform.interfaces.channel;

/**
 * Stand-in for the Domob ad SDK's channel ad data: the ad's display duration (seconds), and the
 * price the channel quoted, the price bid from it (both in fen) and when the bid was made.
 */
public class ChannelAdData {
    private final int duration;
    private long price;
    private long bidPrice;
    private long bidTs;

    public ChannelAdData(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setBidPrice(long bidPrice) {
        this.bidPrice = bidPrice;
    }

    public void setBidTs(long bidTs) {
        this.bidTs = bidTs;
    }
}
