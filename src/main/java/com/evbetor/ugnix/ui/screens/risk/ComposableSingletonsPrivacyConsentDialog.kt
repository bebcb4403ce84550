/*
 * Exposes the accept label as lambda1 and the decline label as lambda2, so callers can pass them
 * as button content.
 */
package com.evbetor.ugnix.ui.screens.risk

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal val lambda1: @Composable() (RowScope.() -> Unit) = privacyConsentAcceptLabel

internal val lambda2: @Composable() (RowScope.() -> Unit) = privacyConsentDeclineLabel
