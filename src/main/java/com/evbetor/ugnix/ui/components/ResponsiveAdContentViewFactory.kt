/*
 * Factory that ignores the context and always returns the same prebuilt view.
 */
package com.evbetor.ugnix.ui.components

import android.content.Context
import android.view.View

internal class ResponsiveAdContentViewFactory(
    private val view: View,
) : (Context) -> View {
    override fun invoke(context: Context): View = view
}
