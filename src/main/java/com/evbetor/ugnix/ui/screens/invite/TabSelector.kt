/*
 * Builds a TabRow with one tab per InviteTab entry. It highlights the tab that equals selectedTab
 * and reports clicks to onTabSelected without holding any state of its own.
 */
package com.evbetor.ugnix.ui.screens.invite

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Switches between the invite records and the income records. */
@Composable
fun TabSelector(selectedTab: InviteTab, onTabSelected: (InviteTab) -> Unit) {
    // selectedTabIndex uses the ordinal, which matches the tab positions because entries iterates
    // in declaration order.
    TabRow(
        selectedTabIndex = selectedTab.ordinal,
        modifier = Modifier.padding(horizontal = 16.dp).clip(RoundedCornerShape(12.dp)),
        containerColor = Color.White,
        contentColor = Color(0xFFFF6B35),
    ) {
        InviteTab.entries.forEach { tab ->
            Tab(selected = tab == selectedTab, onClick = { onTabSelected(tab) }, text = { Text(tab.title) })
        }
    }
}
