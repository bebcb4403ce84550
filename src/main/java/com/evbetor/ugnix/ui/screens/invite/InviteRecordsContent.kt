/*
 * Collects the view model's invite records as Compose state and shows each one as a
 * SubordinateItem in a padded column. When the list is empty it shows a grey hint instead.
 */
package com.evbetor.ugnix.ui.screens.invite

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evbetor.ugnix.ui.screens.promotion.SubordinateItem

/** The friends this user invited, newest first, as the invite records tab. */
@Composable
fun InviteRecordsContent(viewModel: InviteViewModel) {
    // collectAsState recomposes this tab whenever inviteRecords emits a new list, so the column
    // follows the view model with no refresh of its own; forEach draws nothing for an empty list,
    // so the hint and the items never appear together.
    val records by viewModel.inviteRecords.collectAsState()
    Column(Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (records.isEmpty()) Text("还没有邀请记录，快去邀请好友吧", fontSize = 13.sp, color = Color(0xFF999999))
        records.forEach { SubordinateItem(it) }
    }
}
