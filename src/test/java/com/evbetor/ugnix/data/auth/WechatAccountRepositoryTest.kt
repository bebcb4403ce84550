package com.evbetor.ugnix.data.auth

import android.app.AlertDialog
import androidx.activity.ComponentActivity
import com.evbetor.ugnix.BackendTest
import com.evbetor.ugnix.data.model.WechatAuthRequest
import java.util.UUID
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowAlertDialog
import retrofit2.HttpException
import wechat.WechatAppStandIn

/**
 * Binding WeChat to the signed-in account as the profile tab's authorizeWechat does it: the
 * confirmation prompt, WeChat's approval, then bindWechat at the backend. (WeChat login itself is
 * tested through the login screen.)
 */
class WechatAccountRepositoryTest : BackendTest() {
    private lateinit var account: String

    @Before fun signIn() {
        WechatAppStandIn.install(app)
        login("first_wechat")
        account = server.state.users.values.single().id
    }

    /** Runs the binding, confirms the prompt, lets WeChat user [openId] approve; the binding's failure, if any. */
    private fun bind(openId: String): Throwable? {
        WechatAppStandIn.openId = openId
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val binding = MainScope().async { runCatching { WechatAccountRepository(api).bind(activity) }.exceptionOrNull() }
        pump { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        pump { WechatAppStandIn.answerPending(app) == 1 }
        deliverWechatAuthAnswer(app)
        pump { binding.isCompleted }
        return binding.getCompleted()
    }

    /** [B10] The WeChat the user picks is bound to the signed-in account. */
    @Test
    fun bindingTiesThePickedWechatToTheAccount() {
        assertEquals(null, bind("second_wechat"))
        assertEquals("second_wechat", server.state.users[account]!!.openId)
    }

    /** A WeChat that already belongs to another account is refused with the backend's reason, and the account keeps its own. */
    @Test
    fun aWechatOfAnotherAccountIsRefused() {
        runBlocking { api.wechatLogin(WechatAuthRequest("wxcode:taken_wechat:${UUID.randomUUID()}")) }
        val refused = bind("taken_wechat") as HttpException
        assertEquals("该微信已绑定其他账号，请使用原账号登录", wechatErrorMessage(refused))
        assertEquals("first_wechat", server.state.users[account]!!.openId)
    }
}
