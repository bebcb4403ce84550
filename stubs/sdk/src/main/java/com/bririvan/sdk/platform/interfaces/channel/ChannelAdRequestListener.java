package com.bririvan.sdk.platform.interfaces.channel;

import com.bririvan.sdk.platform.interfaces.ad.DMLoadTemplateAdListener;

/**
 * Stand-in for the Domob ad SDK's channel request callbacks (reward video, interstitial, draw):
 * they answer with a template ad.
 */
public interface ChannelAdRequestListener extends DMLoadTemplateAdListener {
}
