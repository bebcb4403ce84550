/*
 * Content-type function that returns null for every item it receives.
 */
package com.evbetor.ugnix.ui.screens.coupons

private val ItemsDefaultContentType: (Any) -> Any? = { null }
