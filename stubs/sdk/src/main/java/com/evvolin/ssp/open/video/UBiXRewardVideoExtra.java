package com.evvolin.ssp.open.video;

/**
 * Stand-in for the UBiX ad SDK's reward request extras: the user id and the media's extra data.
 */
public class UBiXRewardVideoExtra {
    public String userId;
    public String extra;
}
