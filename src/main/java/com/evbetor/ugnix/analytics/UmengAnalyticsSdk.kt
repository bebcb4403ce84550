/*
 * Page-tracking SDK boundary covering initialization, sign in and off, and paired page start and
 * end.
 */
package com.evbetor.ugnix.analytics

internal interface UmengAnalyticsSdk {
    fun initialize()
    fun signIn(accountId: String)
    fun signOff()
    fun pageStart(name: String)
    fun pageEnd(name: String)
}
