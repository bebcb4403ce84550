/*
 * Milliseconds until the shared deadline, read afresh on each call and negative once it has
 * passed.
 */
package com.evbetor.ugnix.ads.manager

import android.os.SystemClock
import kotlin.jvm.internal.Ref

/** 返回距任务截止时间的剩余毫秒数。 */
internal class RemainingTaskTime(
    private val taskDeadline: Ref.LongRef,
) : () -> Long {
    override fun invoke(): Long = taskDeadline.element - SystemClock.elapsedRealtime()
}
