/*
 * Calls the runtime makes; purchase takes yuan converted from fen.
 */
package com.evbetor.ugnix.analytics

/** 监测 SDK 的调用入口。 */
interface KwaiMonitorSdk {
    fun initialize(config: KwaiMonitorConfig)
    fun active()
    fun register()
    fun purchase(amountYuan: Double)
    fun rewardVideo()
}
