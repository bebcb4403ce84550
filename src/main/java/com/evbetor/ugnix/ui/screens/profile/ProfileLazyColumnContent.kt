/*
 * Builds the profile screen's lazy-list content: a header item, then an actions item, then an
 * optional official-group item, then an optional menu item. The State objects are passed down to
 * the child items unread. Only the group condition reads a config value here.
 */
package com.evbetor.ugnix.ui.screens.profile

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.navigation.NavController
import com.evbetor.ugnix.data.model.ProfileButtonsConfig
import com.evbetor.ugnix.data.model.SystemConfig
import com.evbetor.ugnix.data.model.UserProfile
import com.evbetor.ugnix.data.model.WithdrawConfig

/**
 * Returns a lambda rather than emitting items, so the caller applies it inside a LazyColumn
 * content block.
 */
internal fun ProfileLazyColumnContent(
    profileButtons: ProfileButtonsConfig?,
    menuItems: List<Triple<ImageVector, String, () -> Unit>>,
    userProfileDelegate: State<UserProfile?>,
    showEditNicknameDialogDelegate: MutableState<Boolean>,
    withdrawConfigDelegate: State<WithdrawConfig?>,
    navController: NavController,
    systemConfigDelegate: State<SystemConfig?>,
    context: Context
): LazyListScope.() -> Unit = {
    item {
        // Tapping edit only sets the shared dialog flag to true; the dialog itself is not shown
        // from here.
        ProfileHeaderItem(
            userProfile = userProfileDelegate,
            profileButtons = profileButtons,
            onEditNicknameClick = {
                showEditNicknameDialogDelegate.value = true
            }
        )
    }

    item {
        ProfileActionsItem(
            userProfile = userProfileDelegate,
            profileButtons = profileButtons,
            withdrawConfig = withdrawConfigDelegate,
            navController = navController
        )
    }

    // The official group is shown unless either config explicitly disables it
    if ((systemConfigDelegate.value?.showOfficialGroup ?: true) &&
        (profileButtons?.showOfficialGroup ?: true) &&
        systemConfigDelegate.value != null) {
        // A null system config also hides the item, even though both flags then default to true.
        item(key = "official-group") {
            OfficialGroupItem(
                systemConfig = systemConfigDelegate,
                context = context
            )
        }
    }

    // 菜单项
    if (menuItems.isNotEmpty()) {
        // An empty menu list adds no item at all.
        item {
            ProfileMenuItems(menuItems = menuItems)
        }
    }
}
