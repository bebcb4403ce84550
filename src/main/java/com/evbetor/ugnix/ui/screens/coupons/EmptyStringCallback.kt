/*
 * Callback that accepts a string and does nothing with it.
 */
package com.evbetor.ugnix.ui.screens.coupons

private object EmptyStringCallback : (String) -> Unit {
    override fun invoke(it: String) {}
}
