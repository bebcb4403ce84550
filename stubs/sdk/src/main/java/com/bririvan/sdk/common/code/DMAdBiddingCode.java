package com.bririvan.sdk.common.code;

/**
 * Stand-in for the Domob ad SDK's bid loss reasons.
 */
public final class DMAdBiddingCode {
    /** Lost to an ad bought through another channel. */
    public static final int BUY_THROUGH_OTHER_CHANNEL = 1;

    private DMAdBiddingCode() {
    }
}
