/*
 * Draws the user info card in a lazy list: the extension function uses a UserProfile, and the
 * class's invoke uses fixed literals.
 */
package com.evbetor.ugnix.ui.screens.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.evbetor.ugnix.data.model.UserProfile

@Composable
fun LazyItemScope.UserInfoItem(
    user: UserProfile,
    onEditNickname: () -> Unit,
    showEditNickname: Boolean,
) {
    UserInfoCard(user, onEditNickname, showEditNickname)
}

/**
 * 用户信息卡片项
 */
class UserInfoItem(private val onNavigateToEditProfile: () -> Unit) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Calls a separate UserInfoCard overload that takes a name, ID text and two numbers.
        UserInfoCard(
            "用户123456",
            "ID: 123456",
            1250,
            50,
            onNavigateToEditProfile
        )
    }
}
