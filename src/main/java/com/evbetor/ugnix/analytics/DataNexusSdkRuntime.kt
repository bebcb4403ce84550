/*
 * Drives a data SDK through one asynchronous initialization, then identifies the user, starts the
 * SDK once and hands over the events the policy releases. dispatch does nothing until the policy
 * yields a config. The first call only starts initialization, and its success callback, run
 * through callback, marks READY, tells the policy and calls dispatch again. Any initialization or
 * start failure sets FAILED, which nothing resets, clears the user and emits a restart-required
 * diagnostic.
 */
package com.evbetor.ugnix.analytics

internal class DataNexusSdkRuntime(
    private val policy: DataNexusPolicy,
    private val sdk: DataNexusSdk,
    private val callback: (() -> Unit) -> Unit,
    private val diagnostic: (String) -> Unit
) {
    private var started = false
    /**
     * WAITING blocks further dispatches while initialization is pending; FAILED blocks them
     * permanently.
     */
    private var initialization = Initialization.NEW

    fun dispatch() {
        val config = policy.ready() ?: return
        when (initialization) {
            // takeEvents is not reached here, so events stay with the policy until a later
            // dispatch.
            Initialization.FAILED, Initialization.WAITING -> return
            Initialization.NEW -> {
                initialization = Initialization.WAITING
                diagnostic("sdk_initializing")
                try {
                    sdk.initialize(config, {
                        callback {
                            // Ignores a success that arrives after a failure or a second success.
                            if (initialization == Initialization.WAITING) {
                                initialization = Initialization.READY
                                policy.initialized(config)
                                diagnostic("sdk_initialized")
                                // Re-enters dispatch to hand over events that built up while
                                // initialization was waiting.
                                dispatch()
                            }
                        }
                    }, { error ->
                        callback { fail(initializationFailure(error)) }
                    })
                } catch (_: Throwable) {
                    fail("sdk_initialization_exception")
                }
                return
            }
            else -> Unit
        }
        try {
            // Identifies with an empty string when the config disables reporting the user id.
            sdk.identify(if (config.reportUserId) config.userUniqueId else "")
            if (!started) {
                sdk.start()
                started = true
                diagnostic("sdk_start_called")
            }
        } catch (_: Throwable) {
            fail("sdk_start_exception")
            return
        }
        policy.takeEvents().forEach { event ->
            try {
                sdk.report(event)
                diagnostic("event_handed:${event.name}")
            } catch (_: Throwable) {
                // A failed report is only logged; the loop goes on and the state stays unchanged.
                diagnostic("event_call_failed:${event.name}")
            }
        }
    }

    fun clearUser() {
        if (started) runCatching { sdk.identify("") }
    }

    private fun fail(reason: String) {
        // Later failures are ignored, so only the first reason is reported.
        if (initialization == Initialization.FAILED) return
        initialization = Initialization.FAILED
        clearUser()
        diagnostic("$reason:restart_required")
    }

    private enum class Initialization { NEW, WAITING, READY, FAILED }

    companion object {
        internal fun initializationFailure(message: String?): String {
            // Accepts an ASCII or full-width colon, so "ErrorCode: 1234" gives
            // "sdk_initialization_failed_1234"; with 12345 the lookahead rejects every split, and
            // a null message yields the generic reason.
            val code = Regex("ErrorCode\\s*[:：]\\s*([0-9]{1,4})(?![0-9])")
                .find(message.orEmpty())?.groupValues?.get(1)
            return if (code == null) {
                "sdk_initialization_failed"
            } else {
                "sdk_initialization_failed_$code"
            }
        }
    }
}
