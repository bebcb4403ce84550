package com.evvolin.ssp.open;

/**
 * Stand-in for the UBiX ad SDK's bid loss notice: why the ad lost and the winning price.
 */
public class UBiXAdLossInfo {
    public String lossReason;
    public long winPrice;
}
