/*
 * Draws the profile head card from a nullable profile. Before the profile arrives, it shows the
 * loading text in place of the nickname and no ID line. The whole card is one click target that
 * reports to onAvatarClick, whatever the profile state.
 */
package com.evbetor.ugnix.ui.screens.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evbetor.ugnix.data.model.UserProfile
import com.evbetor.ugnix.ui.components.UserAvatar

/**
 * The profile tab's head: avatar, nickname and id. A tap anywhere on it is the avatar click, which
 * the profile screen turns into the nickname dialog when editing is allowed.
 */
@Composable
fun UserInfoCard(
    userProfile: UserProfile?,
    onAvatarClick: () -> Unit,
) {
    // The click covers the whole card and is active even while the profile is null; the click
    // label gives accessibility services the nickname-editing action.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClickLabel = "修改昵称", onClick = onAvatarClick),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null profile passes a null avatar URL, so UserAvatar decides what to draw in that
            // case.
            UserAvatar(avatarUrl = userProfile?.avatar, modifier = Modifier.size(56.dp))
            // weight(1f) gives the text column the width left over, which keeps the edit icon at
            // the right end however long the nickname is.
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // The loading text also shows for a loaded profile whose nickname is null; long
                // names are cut to one line with an ellipsis.
                Text(
                    text = userProfile?.nickname ?: "加载中…",
                    color = Color(0xFF193F37),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // The ID line exists only once a profile is present.
                userProfile?.let {
                    Text(text = "ID: ${it.userId}", color = Color(0xFF78877D), fontSize = 13.sp)
                }
            }
            // Decorative only, with no content description; the card's click label already names
            // the action.
            Icon(
                imageVector = Icons.Default.Edit,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = Color(0xFF999999)
            )
        }
    }
}
