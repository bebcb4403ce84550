package com.evbetor.ugnix.ui.screens.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.evbetor.ugnix.data.model.UserProfile

/**
 * Only callable inside a lazy list item block; arguments go straight to UserInfoCard.
 */
@Composable
fun LazyItemScope.UserInfoItem(
    user: UserProfile,
    onEditNickname: () -> Unit,
    showEditNickname: Boolean,
) {
    UserInfoCard(user, onEditNickname, showEditNickname)
}
