/*
 * Draws one filter chip per (type, label, count) triple, chosen by index from items. A chip is
 * marked selected when its type equals selectedType, and its click handler passes that type to
 * onTypeSelected.
 */
package com.evbetor.ugnix.ui.screens.message

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.evbetor.ugnix.data.model.MessageType

class MessageTypeItemContent(
    private val items: List<Triple<MessageType?, String, Int>>,
    private val selectedType: MessageType?,
    private val onTypeSelected: (MessageType?) -> Unit
) {

    @Composable
    fun LazyItemScope.Content(index: Int) {
        // An index outside items throws here.
        val (
            type,
            label,
            count
        ) = items[index]

        MessageTypeChip(
            label = label,
            count = count,
            isSelected = selectedType == type,
            // 点击回调按回调与类型缓存
            onClick = remember(onTypeSelected, type) {
                // Clicking calls onTypeSelected with this chip's type, which may be null.
                MessageTypeChipClick(
                    onTypeSelected = onTypeSelected,
                    type = type
                )
            }
        )
    }
}
