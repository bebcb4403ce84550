package com.evbetor.ugnix.ui.screens.login

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import backend.BackendServer
import com.evbetor.ugnix.BackendTest
import com.evbetor.ugnix.ads.AdDeviceIdentity
import com.evbetor.ugnix.analytics.TrackerGraph
import com.evbetor.ugnix.data.auth.PendingInviteCode
import com.evbetor.ugnix.data.auth.TokenStore
import com.evbetor.ugnix.data.auth.VisitorIdentity
import com.evbetor.ugnix.data.auth.WechatAccountRepository
import com.evbetor.ugnix.data.auth.WechatAuthGateway
import com.evbetor.ugnix.data.auth.deliverWechatAuthAnswer
import com.evbetor.ugnix.data.model.WechatAuthRequest
import com.evbetor.ugnix.permissions.LoginPermissionsViewModel
import com.evbetor.ugnix.sim.SimPhoneRepository
import com.evbetor.ugnix.ui.waitWithLooper
import com.github.gzuliyujiang.oaid.impl.MsaImpl
import com.tencent.mm.opensdk.modelbase.BaseResp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowToast
import wechat.WechatAppStandIn

/**
 * The login screen over the backend and WeChat-app stand-ins, its view models built as the
 * committed Dagger graph builds them.
 */
class LoginScreenTest : BackendTest() {
    @get:Rule val rule = createComposeRule()
    private lateinit var graph: TrackerGraph
    private lateinit var model: LoginViewModel
    private lateinit var activity: Activity
    private var entered = false
    private val phone = arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS)

    @Before fun setUp() {
        WechatAppStandIn.install(app)
        WechatAppStandIn.openId = "login_user"
        graph = TrackerGraph(app)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true)
    }

    /**
     * Shows LoginScreen as the graph does. Its hiltViewModel() needs a Hilt activity, so the
     * permissions view model is put in the store beforehand, where hiltViewModel() finds it.
     */
    private fun show(onOpenUserAgreement: () -> Unit = {}, onOpenPrivacyPolicy: () -> Unit = {}) {
        model = LoginViewModel(graph.api, WechatAccountRepository(graph.api), graph.dataNexus, graph.oceanEngine, graph.kwaiMonitor, graph.solarEngine, app)
        val owner = object : ViewModelStoreOwner { override val viewModelStore = ViewModelStore() }
        ViewModelProvider(owner, viewModelFactory { initializer { LoginPermissionsViewModel(app, SimPhoneRepository(app, graph.api)) } })[LoginPermissionsViewModel::class.java]
        rule.setContent {
            activity = LocalContext.current as Activity
            CompositionLocalProvider(LocalViewModelStoreOwner provides owner) {
                LoginScreen(onLoginSuccess = { entered = true }, onOpenUserAgreement, onOpenPrivacyPolicy, model)
            }
        }
    }

    /** WeChat answers the auth request the screen sent, and the answer reaches the gateway. */
    private fun answerWechat() {
        until { WechatAppStandIn.answerPending(app) == 1 }
        deliverWechatAuthAnswer(app)
    }

    private fun until(condition: () -> Boolean) = rule.waitWithLooper(condition)

    private fun waitForText(text: String) = until { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private var answered: ShadowActivity.PermissionsRequest? = null

    /** Plays the system's permission dialog: the user grants or refuses all that the app asks for; returns what it asked. */
    private fun answerPermissions(granted: Boolean): List<String> {
        until { shadowOf(activity).lastRequestedPermission.let { it != null && it !== answered } }
        val request = shadowOf(activity).lastRequestedPermission.also { answered = it }
        // The system dialog is up: the app's own refusal dialog must wait for its answer.
        rule.onNodeWithText("需要电话权限").assertDoesNotExist()
        val names = request.requestedPermissions
        if (granted) shadowOf(app).grantPermissions(*names)
        val results = IntArray(names.size) { if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        shadowOf(activity).internalCallDispatchActivityResult(
            "@android:requestPermissions:", request.requestCode, Activity.RESULT_OK,
            Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results),
        )
        return names.toList()
    }

    /**
     * [B1] WeChat login: the stand-in approves, the backend accepts the code, the user grants the
     * permissions asked for once, and the session is stored and the app entered.
     */
    @Test
    fun wechatLoginStoresTheSessionAndEntersTheApp() {
        show()
        rule.onNodeWithText("微信一键登录").performClick()
        answerWechat()
        answerPermissions(granted = true)
        until { entered }
        val response = (model.loginState.value as LoginState.Success).response
        assertEquals(response.token, TokenStore.get(app))
        assertEquals("login_user", server.state.users[response.user.id]!!.openId)
    }

    /** [B4] Cancelling while WeChat is open ends the attempt: the WeChat session is released and nothing is stored. */
    @Test
    fun cancellingWhileWechatIsOpenReturnsToTheForm() {
        show()
        rule.onNodeWithText("微信一键登录").performClick()
        until { WechatAuthGateway.hasPendingRequest() }
        rule.onNodeWithText("正在登录，请稍候").assertExists()
        rule.onNodeWithText("取消").performClick()
        until { !WechatAuthGateway.hasPendingRequest() }
        rule.onNodeWithText("微信一键登录").assertIsEnabled()
        assertNull(TokenStore.get(app))
    }

    /** [B1] An authorization the user cancels in WeChat shows its message and stays on the login form. */
    @Test
    fun aCancelledAuthorizationShowsItsMessageAndStays() {
        show()
        WechatAppStandIn.nextErrCode = BaseResp.ErrCode.ERR_USER_CANCEL
        rule.onNodeWithText("微信一键登录").performClick()
        answerWechat()
        waitForText("已取消微信授权，可重新点击登录")
        rule.onNodeWithText("微信一键登录").assertIsEnabled()
        assertNull(TokenStore.get(app))
        assertEquals(false, entered)
    }

    /** [B2] A visitor id that could not be fetched offers a retry, which fetches and keeps it. */
    @Test
    fun aFailedVisitorIdFetchIsRetried() {
        server.stop()
        show()
        waitForText("访客 ID 获取失败，点击重试")
        server = BackendServer.start(Integer.getInteger("backend.port"))
        rule.onNodeWithText("访客 ID 获取失败，点击重试").performClick()
        waitForText("访客 ID：Y100001")
        assertEquals("Y100001", VisitorIdentity.publicId(app))
    }

    /** [B3, B8] An invite code typed on the form goes with the login; the backend binds the inviter and the screen says so. */
    @Test
    fun aTypedInviteCodeIsBoundAtLogin() {
        val inviter = runBlocking { graph.api.wechatLogin(WechatAuthRequest("wxcode:inviter:n1")) }.user.id
        val code = server.state.users[inviter]!!.inviteCode
        show()
        rule.onNodeWithText("邀请码（选填）").performTextInput(code)
        rule.onNodeWithText("请核对邀请码，登录后绑定邀请人").assertExists()
        rule.onNodeWithText("确认邀请码并微信登录").performClick()
        answerWechat()
        answerPermissions(granted = true)
        until { entered }
        assertEquals("邀请关系已建立", ShadowToast.getTextOfLatestToast())
        val user = (model.loginState.value as LoginState.Success).response.user.id
        assertEquals(inviter, server.state.users[user]!!.superiorId)
        assertNull(PendingInviteCode.get(app))
    }

    /** [B3] The clipboard is read once on its own, after consent and with focus; a plain 8-digit number there needs confirming, a paste takes it as is. */
    @Test
    fun theClipboardIsReadOnceAndPastedOnDemand() {
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("invite", "12345678"))
        show()
        waitForText("检测到8位数字，请确认这是邀请码")
        assertNull(PendingInviteCode.get(app))

        clipboard.setPrimaryClip(ClipData.newPlainText("invite", "87654321"))
        model.onLoginForeground(activity)
        assertEquals("12345678", model.inviteCode.value)
        rule.onNodeWithText("粘贴分享口令").performClick()
        waitForText("已识别好友邀请码，登录后自动绑定")
        assertEquals("87654321", PendingInviteCode.get(app))
    }

    /**
     * [B5] After the backend accepts the login, the phone permission is asked for; refused, the
     * dialog offers a retry, which asks for it alone, and once granted the session is stored and
     * the app entered.
     */
    @Test
    fun aRefusedPhonePermissionIsAskedAgainBeforeTheAppIsEntered() {
        show()
        rule.onNodeWithText("微信一键登录").performClick()
        answerWechat()
        answerPermissions(granted = false)
        waitForText("需要电话权限")
        assertNull(TokenStore.get(app))

        rule.onNodeWithText("重新授权").performClick()
        assertEquals(phone.toList(), answerPermissions(granted = true))
        until { entered }
        assertEquals((model.loginState.value as LoginState.Success).response.token, TokenStore.get(app))
    }

    /** [B6] With no device identity the login stops before WeChat, and its help opens the system's privacy settings. */
    @Test
    fun aMissingDeviceIdentityOffersThePrivacySettings() {
        MsaImpl.switchedOff = true
        AdDeviceIdentity.update(null)
        try {
            show()
            rule.onNodeWithText("微信一键登录").performClick()
            waitForText("打开设备授权设置")
            val settings = ComponentName("com.android.settings", "PrivacySettings")
            shadowOf(app.packageManager).addActivityIfNotPresent(settings)
            shadowOf(app.packageManager).addIntentFilterForActivity(settings, IntentFilter(Settings.ACTION_PRIVACY_SETTINGS).apply { addCategory(Intent.CATEGORY_DEFAULT) })
            rule.onNodeWithText("打开设备授权设置").performScrollTo().performClick()
            assertEquals(Settings.ACTION_PRIVACY_SETTINGS, shadowOf(app).nextStartedActivity.action)
            assertEquals(false, WechatAuthGateway.hasPendingRequest())
        } finally {
            MsaImpl.switchedOff = false
        }
    }

    /** [B7] The agreement links open the user agreement and the privacy policy, and are shut while a login runs. */
    @Test
    fun theAgreementLinksOpenTheDocumentsOutsideALogin() {
        val opened = mutableListOf<String>()
        show(onOpenUserAgreement = { opened += "user_agreement" }, onOpenPrivacyPolicy = { opened += "privacy_policy" })
        rule.onNodeWithText("《用户协议》").performClick()
        rule.onNodeWithText("《隐私政策》").performClick()
        assertEquals(listOf("user_agreement", "privacy_policy"), opened)
        rule.onNodeWithText("微信一键登录").performClick()
        rule.onNodeWithText("《隐私政策》").assertIsNotEnabled()
        model.cancelLogin()
    }
}
