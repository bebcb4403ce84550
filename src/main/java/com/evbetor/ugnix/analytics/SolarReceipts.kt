/*
 * Declares a single claim operation over string keys that answers with a Boolean.
 */
package com.evbetor.ugnix.analytics

internal interface SolarReceipts { fun claim(key: String): Boolean }
