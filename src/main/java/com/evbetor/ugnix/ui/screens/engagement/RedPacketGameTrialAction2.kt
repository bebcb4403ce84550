package com.evbetor.ugnix.ui.screens.engagement

internal fun redPacketGameTrialAction2(onGameTrial2: (() -> Unit)?): () -> Unit {
    // A null callback makes the returned action do nothing when invoked.
    return { onGameTrial2?.invoke() }
}
