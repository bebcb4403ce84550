/*
 * Wraps a nullable callback in an action that skips null.
 */
package com.evbetor.ugnix.ui.screens.engagement

internal fun redPacketDuomiTrialAction(onDuomiTrial: (() -> Unit)?): () -> Unit {
    return { onDuomiTrial?.invoke() }
}
