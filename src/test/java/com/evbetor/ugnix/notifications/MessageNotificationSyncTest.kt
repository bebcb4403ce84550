/*
 * Runs the message notification sync twice for one account and checks that each unread message is
 * posted exactly once. It then checks that a notification's tap intent resolves to its message
 * only while the account it was posted for is signed in.
 */
package com.evbetor.ugnix.notifications

import android.app.Notification
import android.app.NotificationManager
import com.evbetor.ugnix.BackendTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MessageNotificationSyncTest : BackendTest() {
    /** [L1, K8] Each unread message is posted once; [H4] a tap opens it for the account it was posted for. */
    @Test
    fun unreadMessagesArePostedOnceAndOpenForTheirAccount() {
        login("l1_user")
        val sync = MessageNotificationSync(app, api)
        // The second syncOnce must post nothing new, because the size check below expects exactly
        // two notifications.
        runBlocking { sync.syncOnce(); sync.syncOnce() }
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val posted = notifications.allNotifications
        assertEquals(setOf("欢迎来到寻宝猫", "新人福利"), posted.map { it.extras.getString(Notification.EXTRA_TITLE) }.toSet())
        assertEquals(2, posted.size)
        val tap = shadowOf(posted.first().contentIntent).savedIntent
        val messageId = MessageNotifications.target(app, tap)!!
        assertEquals(posted.first().extras.getString(Notification.EXTRA_TITLE), runBlocking { api.getMessageDetail(messageId) }.title)
        // After another login, the same tap resolves to nothing, and every notification of the
        // earlier account is gone.
        login("other_user")
        assertNull(MessageNotifications.target(app, tap))
        assertEquals(0, notifications.allNotifications.size)
    }
}
