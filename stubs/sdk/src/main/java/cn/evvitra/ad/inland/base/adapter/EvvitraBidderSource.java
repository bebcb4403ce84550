package cn.evvitra.ad.inland.base.adapter;

/**
 * Stand-in for the Evvitra ad SDK's bid outcome source: who set the price passed with a win
 * notice.
 */
public enum EvvitraBidderSource {
    OtherReason
}
