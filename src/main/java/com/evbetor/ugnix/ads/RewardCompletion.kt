/*
 * Tracks the flags of one reward attempt: task start, video completion, skip, failure and reward
 * validation. After close, the start, completion, skip and reward calls are ignored, but fail
 * still sets its flags. Most derived states include !valid, so they become false once a positive
 * reward has arrived.
 */
package com.evbetor.ugnix.ads

class RewardCompletion {
    private var closed = false
    private var completed = false
    private var failed = false
    private var skipped = false
    private var stopped = false
    private var taskInProgress = false
    private var valid = false
    private var validationReceived = false
    val awaitingRewardValidation get() = completed && !valid && !stopped
    val mayAwaitRewardValidation get() = !closed && !valid && !validationReceived
    val canReceiveReward get() = !closed && !valid
    val playbackStopped get() = stopped && !valid

    val validationRejected get() = validationReceived && !valid
    val playbackFailed get() = failed && !valid
    /**
     * A skip counts as a cancellation only if the video did not complete and no task was started.
     */
    val cancelledBeforeReward get() = skipped && !valid && !completed && !taskInProgress
    fun taskStarted() {
        if (!closed) taskInProgress = true
    }

    fun videoComplete() {
        if (!closed) completed = true
    }

    /**
     * Any arrival, even false, sets validationReceived. Only the first true value returns true;
     * repeats and false values return false.
     */
    fun rewardArrived(value: Boolean): Boolean {
        if (closed) return false
        validationReceived = true
        if (value && !valid) {
            valid = true
            return true
        }
        return false
    }

    fun skip() {
        if (!closed) {
            stopped = true
            skipped = true
        }
    }

    fun fail() {
        stopped = true
        failed = true
    }

    /**
     * The first call returns whether the reward was validated. Later calls return false.
     */
    fun close() = if (closed) false else run {
        closed = true
        valid
    }
}
