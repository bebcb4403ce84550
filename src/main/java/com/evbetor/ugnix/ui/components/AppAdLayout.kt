/*
 * Stacks a page's content above a full-width banner slot that fills the screen, so the banner
 * stays below the content.
 */
package com.evbetor.ugnix.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

@Composable
fun AppAdLayout(
    modifier: Modifier = Modifier,
    bannerContent: @Composable () -> Unit,
    content: @Composable () -> Unit
) {
    // The insets are applied to the whole column, so both the content and the banner sit above the
    // navigation bar and move up when the keyboard opens.
    Column(
        modifier = modifier
            .fillMaxSize()
            .navigationBarsPadding()
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .testTag("app-page-content"),
        ) {
            content()
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .testTag("app-bottom-banner"),
        ) {
            bannerContent()
        }
    }
}
