/*
 * IO failure that carries the shared blocked-ad message as its text.
 */
package com.evbetor.ugnix.ads

import java.io.IOException

class RewardAdBlockedException : IOException(REWARDED_AD_BLOCKED_MESSAGE)
