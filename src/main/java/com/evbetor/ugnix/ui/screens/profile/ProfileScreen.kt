/*
 * Shows the user's profile page. It collects several state flows from ProfileViewModel and reloads
 * them on every resume. It builds the menu entries from switches in the system config, then shows
 * either a spinner or a list with user info, coin balance, an optional official-group card and the
 * menu. CoinBalanceCard turns a coin count into formatted coin and yuan text. openGroupBannerWeb
 * checks a banner URL before handing it to a browser app.
 */
package com.evbetor.ugnix.ui.screens.profile

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Feedback
import androidx.compose.material.icons.filled.Help
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material.icons.filled.SportsEsports
import androidx.compose.material.icons.filled.Support
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.evbetor.ugnix.R
import com.evbetor.ugnix.data.model.coinBalanceInYuan
import com.evbetor.ugnix.ui.navigation.Screen
import com.evbetor.ugnix.ui.navigation.openDuomi
import com.evbetor.ugnix.ui.navigation.openXianwan
import com.evbetor.ugnix.ui.screens.customer.QQGroupContact
import java.text.NumberFormat
import java.util.Locale

/**
 * onNavigateToHelpCenter defaults to a plain navigate to the help-center route, so a caller can
 * swap in other behaviour without touching the menu-building code.
 */
@Composable
fun ProfileScreen(
    navController: NavController,
    onNavigateToHelpCenter: () -> Unit = { navController.navigate(Screen.HelpCenter.route) },
    viewModel: ProfileViewModel = hiltViewModel()
) {
    val userProfile by viewModel.userProfile.collectAsStateWithLifecycle()
    val withdrawConfig by viewModel.withdrawConfig.collectAsStateWithLifecycle()

    val systemConfig by viewModel.systemConfig.collectAsStateWithLifecycle()
    val lifecycleOwner = LocalLifecycleOwner.current

    // Keyed on lifecycleOwner and viewModel, so a new owner or view model removes the old observer
    // before adding a new one. Without onDispose, observers would pile up and each resume would
    // trigger several reloads.
    DisposableEffect(lifecycleOwner, viewModel) {
        // The lifecycle replays events up to its current state to a newly added observer, so the
        // first ON_RESUME also performs the initial load.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                viewModel.loadWithdrawConfig()
                viewModel.loadUserProfile()
                viewModel.loadSystemConfig()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    val promotionStatus by viewModel.promotionStatus.collectAsStateWithLifecycle()
    val errorMessage by viewModel.errorMessage.collectAsStateWithLifecycle()
    val isLoading by viewModel.isLoading.collectAsStateWithLifecycle()
    val nicknameUpdateSuccess by viewModel.nicknameUpdateSuccess.collectAsStateWithLifecycle()
    var showEditNicknameDialog by remember { mutableStateOf(false) }
    val context = LocalContext.current

    // This is null until the system config arrives. Every check below uses "!= false", so a
    // missing config or a missing flag counts as shown, and only an explicit false hides an entry.
    // Example: before the config loads, all optional entries appear except the coupon mall, which
    // needs config data.
    val profileButtons = systemConfig?.profileButtons
    // Rebuilt on every recomposition, and entries are added in the order they should appear.
    val profileMenuItems = buildList {
        // The clean-card entry has no config switch, so it is always first.
        add(Triple<ImageVector, String, () -> Unit>(Icons.Default.AutoAwesome, "清爽卡") { navController.navigate(Screen.CleanCard.route) })
        if (profileButtons?.showXianwan != false) {
            add(Triple<ImageVector, String, () -> Unit>(Icons.Default.SportsEsports, "闲玩试玩") { navController.openXianwan() })
        }
        if (profileButtons?.showDuomi != false) {
            add(Triple<ImageVector, String, () -> Unit>(Icons.Default.SportsEsports, "多米试玩") { navController.openDuomi() })
        }
        // Added only when the config carries a couponMall, its switch is not false and its URL is
        // not blank. A blank title falls back to the default label, and that same title is passed
        // into the route.
        systemConfig?.couponMall?.let { couponMall ->
            if (profileButtons?.showCouponMall != false && couponMall.url.isNotBlank()) {
                val title = couponMall.title.ifBlank { "领券商城" }
                add(Triple<ImageVector, String, () -> Unit>(Icons.Default.ShoppingBag, title) {
                    navController.navigate(
                        Screen.CouponMall.createRoute(couponMall.url, title)
                    )
                })
            }
        }
        if (profileButtons?.showTransactions != false) {
            add(Triple<ImageVector, String, () -> Unit>(Icons.Default.Receipt, "收支明细") { navController.navigate(Screen.TransactionHistory.route) })
        }
        if (profileButtons?.showInvite != false) {
            add(Triple<ImageVector, String, () -> Unit>(Icons.Default.Share, "邀请好友") { navController.navigate(Screen.Invite.route) })
        }
        if (profileButtons?.showCustomerService != false) {
            add(Triple<ImageVector, String, () -> Unit>(Icons.Default.Support, "联系客服") { navController.navigate(Screen.CustomerService.route) })
        }
        if (profileButtons?.showHelpCenter != false) {
            // This entry runs the injected callback rather than navigating directly.
            add(Triple<ImageVector, String, () -> Unit>(Icons.Default.Help, "帮助中心", onNavigateToHelpCenter))
        }
        if (profileButtons?.showFeedback != false) {
            add(Triple<ImageVector, String, () -> Unit>(Icons.Default.Feedback, "意见反馈") { navController.navigate(Screen.Feedback.route) })
        }
        if (profileButtons?.showSettings != false) {
            add(Triple<ImageVector, String, () -> Unit>(Icons.Default.Settings, "设置") { navController.navigate(Screen.Settings.route) })
        }
    }

    // Restarts only when errorMessage changes, and null does nothing. After the toast, clearError
    // is called so a later error can change the key again.
    LaunchedEffect(errorMessage) {
        errorMessage?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            viewModel.clearError()
        }
    }

    // The dialog is closed here, on success, not when the user confirms. The flag is reset so the
    // key can flip for the next update. The profile is reloaded so the card shows the new
    // nickname.
    LaunchedEffect(nicknameUpdateSuccess) {
        if (nicknameUpdateSuccess) {
            Toast.makeText(context, "昵称已更新", Toast.LENGTH_SHORT).show()
            showEditNicknameDialog = false
            viewModel.resetNicknameUpdateSuccess()
            viewModel.loadUserProfile()
        }
    }

    Scaffold { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // Reads the delegated state once into a local, so the null check and the uses below
            // see the same value.
            val profile = userProfile
            // The spinner appears only while loading and before any profile exists. Reloads on
            // resume keep showing the list with the old data instead of blanking it.
            if (isLoading && profile == null) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center)
                )
            } else {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize(),
                    contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 100.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // User Info Card
                    item {
                        UserInfoCard(
                            userProfile = profile,
                            onAvatarClick = {
                                if (profileButtons?.showEditProfile != false) {
                                    showEditNicknameDialog = true
                                }
                            }
                        )
                    }

                    item {
                        // Falls back to 0 coins without a profile and a rate of 1000 without a
                        // config. The withdraw button is hidden here, so the empty onWithdraw is
                        // never reached.
                        CoinBalanceCard(
                            coinBalance = profile?.coinWallet ?: 0,
                            exchangeRate = systemConfig?.coinToRmbRate ?: 1000,
                            showWithdraw = false,
                            onWithdraw = {}
                        )
                    }

                    // Shown unless the config or the profile's own button turns it off; the web banners
                    // open through openGroupBannerWeb, the group itself through QQGroupContact.
                    if ((systemConfig?.showOfficialGroup ?: true) && profileButtons?.showOfficialGroup != false && systemConfig != null) {
                        // Unlike the menu entries, this card also needs a loaded config, so it
                        // appears only after systemConfig is non-null. The stable key keeps its
                        // item identity when it appears or disappears.
                        item(key = "official-group") {
                            OfficialGroupItem {
                                OfficialQQGroupCard(
                                    banners = systemConfig?.officialGroupBanners,
                                    onOpenGroup = { QQGroupContact.open(context, systemConfig?.qqGroupKey, systemConfig?.qqGroupNumber) },
                                    onOpenWeb = { openGroupBannerWeb(context, it) }
                                )
                            }
                        }
                    }

                    item {
                        // Keyed on the rebuilt list, so the remembered value is replaced whenever
                        // the new list is not equal to the previous one.
                        val menuItems = remember(profileMenuItems) {
                            profileMenuItems
                        }

                        MenuCard(
                            menuItems = menuItems
                        )
                    }
                }
            }
        }
    }

    // Edit Nickname Dialog
    if (showEditNicknameDialog && profileButtons?.showEditProfile != false) {
        // Drawn outside the Scaffold, and only once a profile exists to supply the current
        // nickname. Because the edit switch is checked again here, a config that turns editing off
        // also hides a dialog that is already open.
        userProfile?.let { profile ->
            EditNicknameDialog(
                currentNickname = profile.nickname,
                onDismiss = { showEditNicknameDialog = false },
                onConfirm = { newNickname -> viewModel.updateNickname(newNickname) }
            )
        }
    }
}

/**
 * Shows a coin balance and its yuan equivalent, with an optional withdraw button below.
 */
@Composable
fun CoinBalanceCard(
    coinBalance: Int,
    exchangeRate: Int,
    onWithdraw: () -> Unit,
    showWithdraw: Boolean = true,
    modifier: Modifier = Modifier
) {
    // May be null. In that case the line below shows the placeholder text instead of an amount.
    val rmbValue = coinBalanceInYuan(coinBalance, exchangeRate)
    // Uses Chinese grouping separators, e.g. 12345678 becomes "12,345,678". The separators count
    // toward the length used for sizing below.
    val formattedCoins = NumberFormat.getIntegerInstance(Locale.CHINA).format(coinBalance)
    // Shrinks the font as the number widens. Example: "12,345,678" has 10 characters, so it gets
    // 28.sp, while "999,999" has 7 and keeps 38.sp.
    val coinTextSize = when {
        formattedCoins.length >= 12 -> 24.sp
        formattedCoins.length >= 10 -> 28.sp
        formattedCoins.length >= 8 -> 32.sp
        else -> 38.sp
    }

    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFF174B42)),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Brush.horizontalGradient(
                        colors = listOf(
                            Color(0xFF174B42),
                            Color(0xFF276656)
                        )
                    )
                )
                .padding(horizontal = 18.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = "金币余额",
                    modifier = Modifier
                        .weight(1f)
                        .padding(top = 3.dp),
                    color = Color.White.copy(alpha = 0.84f),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium
                )
                Image(
                    painter = painterResource(id = R.drawable.ic_coin_stack),
                    contentDescription = null,
                    modifier = Modifier.size(50.dp)
                )
            }

            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom
            ) {
                // weight with fill = false lets the number take only the width it needs but shrink
                // and ellipsize when space runs out, so the "金币" label stays visible.
                Text(
                    text = formattedCoins,
                    modifier = Modifier.weight(1f, fill = false),
                    color = Color.White,
                    fontSize = coinTextSize,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.width(6.dp))
                Text(
                    text = "金币",
                    modifier = Modifier.padding(bottom = 5.dp),
                    color = Color(0xFFFFDB89),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium
                )
            }

            Spacer(modifier = Modifier.height(4.dp))
            // "%,.2f" groups thousands and keeps two decimals. Example: 1234.5 becomes "约合
            // ¥1,234.50".
            Text(
                text = rmbValue?.let { String.format(Locale.CHINA, "约合 ¥%,.2f", it) } ?: "兑换比例待配置",
                color = Color.White.copy(alpha = 0.78f),
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            // Only drawn when showWithdraw is true. ProfileScreen passes false.
            if (showWithdraw) {
                Spacer(modifier = Modifier.height(16.dp))

                Button(
                    onClick = onWithdraw,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFFFDE94),
                        contentColor = Color(0xFF173F37)
                    )
                ) {

                }
            }
        }
    }
}

/**
 * Uses the same icon and label as the corresponding entry that ProfileScreen builds for its menu.
 */
@Composable
fun GameTrialMenuItem(
    onClick: () -> Unit
) {
    MenuItemRow(
        icon = Icons.Default.SportsEsports,
        title = "闲玩试玩",
        onClick = onClick
    )
}

/**
 * Same icon as GameTrialMenuItem, with a different label.
 */
@Composable
fun DuomiTrialMenuItem(
    onClick: () -> Unit
) {
    MenuItemRow(
        icon = Icons.Default.SportsEsports,
        title = "多米试玩",
        onClick = onClick
    )
}

/**
 * One menu row: icon and title on the left, chevron pushed to the right edge by SpaceBetween.
 */
@Composable
fun MenuItemRow(
    icon: ImageVector,
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // clickable comes before padding, so the padded area is part of the touch target.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = Color(0xFF6200EE)
            )
            Text(
                text = title,
                color = Color(0xFF333333),
                fontSize = 16.sp
            )
        }
        Icon(
            imageVector = Icons.Default.ChevronRight,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = Color(0xFF999999)
        )
    }
}

/**
 * Opens a banner link in a browser app after validating it, and shows a toast on any failure.
 */
private fun openGroupBannerWeb(
    context: Context,
    webUrl: String
) {
    // Uri.parse does not validate input, so the checks below decide what is accepted.
    val uri = Uri.parse(webUrl)
    if (uri.scheme != "https" || uri.host.isNullOrBlank() || !uri.userInfo.isNullOrBlank()) {
        Toast.makeText(context, "网页地址无效", Toast.LENGTH_SHORT).show()
        return
    }

    // CATEGORY_BROWSABLE limits matches to activities that declare they can be opened from links.
    val browserIntent = Intent(Intent.ACTION_VIEW, uri)
        .addCategory(Intent.CATEGORY_BROWSABLE)
    // The selector makes resolution pick an app in the browser category, while the original intent
    // still carries the URI.
    browserIntent.setSelector(
        Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_APP_BROWSER)
    )

    // startActivity throws when nothing can handle the intent. Any exception is caught and turned
    // into a toast, so the screen keeps running.
    try {
        context.startActivity(browserIntent)
    } catch (_: Exception) {
        Toast.makeText(context, "无法打开网页，请检查浏览器是否可用", Toast.LENGTH_SHORT).show()
    }
}
