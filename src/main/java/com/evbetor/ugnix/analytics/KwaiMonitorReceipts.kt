package com.evbetor.ugnix.analytics

interface KwaiMonitorReceipts {
    fun claim(key: String): Boolean
}
