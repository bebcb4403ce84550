/*
 * Draws one message as a clickable white card. Unread state changes two things: a small red dot
 * before the text and a bold title. The title and time share one row, with the title ellipsized on
 * a single line. The content below is limited to two lines. A click goes straight to onClick;
 * nothing here changes isRead.
 */
package com.evbetor.ugnix.ui.screens.message

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evbetor.ugnix.data.model.Message
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One row of the message list: a red dot and a bold title while unread, the time and the first two
 * lines of the content.
 */
@Composable
fun MessageItem(
    message: Message,
    onClick: () -> Unit,
) {
    // The clip comes before clickable, so the tap ripple stays inside the rounded corners; the
    // padding sits outside both, so the gap between cards does not respond to taps.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 4.dp)
            .clip(RoundedCornerShape(10.dp))
            .clickable(onClick = onClick),
        color = Color.White,
    ) {
        Row(Modifier.padding(14.dp), verticalAlignment = Alignment.Top) {
            // Read messages drop the dot rather than hiding it. Their text therefore starts 16dp
            // further left than unread ones (8dp dot plus 8dp end padding).
            if (!message.isRead) {
                Box(
                    Modifier
                        .padding(top = 6.dp, end = 8.dp)
                        .size(8.dp)
                        .clip(CircleShape)
                        .background(Color(0xFFE53935))
                )
            }
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // weight(1f) gives the title only the width left after the time text, so a
                    // long title is ellipsized instead of pushing the time off the row.
                    Text(
                        text = message.title,
                        modifier = Modifier.weight(1f),
                        fontSize = 15.sp,
                        fontWeight = if (message.isRead) FontWeight.Normal else FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // createdAt is epoch milliseconds, shown in the device's time zone.
                    Text(
                        text = SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(message.createdAt)),
                        color = Color(0xFF999999),
                        fontSize = 12.sp,
                    )
                }
                // Only the first two lines of content show, ending with an ellipsis; the full text
                // is not shown in this row.
                Text(
                    text = message.content,
                    color = Color(0xFF666666),
                    fontSize = 13.sp,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}
