package com.evbetor.ugnix.ui.screens.promotion

import android.app.Application
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import backend.BackendServer
import backend.InviteRoutes
import com.evbetor.ugnix.data.repository.UserRepository
import com.evbetor.ugnix.ui.screens.WalletGraph
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * My level, my income and my promotion for a user in the middle of a team: bound under a superior,
 * with one friend who turned valid. View models as the committed Dagger graph builds them; a tall
 * screen composes every list item.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h2400dp")
class PromotionScreensTest {
    companion object {
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic fun startServer() { server = BackendServer.start(Integer.getInteger("backend.port")) }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    @get:Rule val rule = createComposeRule()
    private lateinit var graph: WalletGraph
    private lateinit var superior: backend.User
    private lateinit var friend: backend.User

    @Before fun team() {
        server.reset()
        graph = WalletGraph(RuntimeEnvironment.getApplication(), server)
        superior = graph.signIn("lead")
        friend = graph.signIn("fan")
        val user = graph.signIn("me")
        InviteRoutes.bind(server.state, user, superior.inviteCode)
        InviteRoutes.bind(server.state, friend, user.inviteCode)
        server.state.credit(friend, 1_000, "quiz", null, "答题奖励")
    }

    private fun shows(text: String) = graph.waitFor(rule) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /** [F6] My level: the current level, the next one to unlock, the referral ladder and every level's terms. */
    @Test
    fun myLevelShowsTheLevelsAndTheLadder() {
        rule.setContent { MyLevelScreen({}, PromotionViewModel(UserRepository(graph.api, RuntimeEnvironment.getApplication()))) }
        shows("下一等级：铜牌推广")
        rule.onNodeWithText("有效邀请 1 人 · 10%").assertExists()
        rule.onNodeWithText("下级提现满 1.00 元，奖励 0.50 元").assertExists()
        rule.onNodeWithTag("level-1").assertExists()
    }

    /** [F7] My income: the friend's valid-user reward and contribution, in the totals and entry by entry. */
    @Test
    fun myIncomeListsWhatTheFriendBrought() {
        rule.setContent { MyIncomeScreen({}, MyIncomeViewModel(graph.api)) }
        shows("好友 ${friend.nickname} 成为有效用户")
        rule.onNodeWithText("好友 ${friend.nickname} 贡献收益").assertExists()
        rule.onAllNodes(hasText("¥1.10")).onFirst().assertExists()
    }

    /** [F8] My promotion: the invite counts, the superior and the friend. */
    @Test
    fun myPromotionShowsTheSuperiorAndTheFriend() {
        rule.setContent { MyPromotionScreen({}, MyPromotionViewModel(graph.api)) }
        shows(superior.nickname)
        rule.onNodeWithText("我的下级 (1人)").assertExists()
        graph.waitFor(rule) { rule.onAllNodes(hasText(friend.nickname)).fetchSemanticsNodes().isNotEmpty() }
    }
}
