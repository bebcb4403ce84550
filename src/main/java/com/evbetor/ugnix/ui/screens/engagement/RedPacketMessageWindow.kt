/*
 * Hides red packet messages that have scrolled away, using a rolling rhythm of packets. observe
 * counts each newly seen packet and, on every third, records that packet's id as a feed anchor and
 * raises trimPending. The UI then calls retainFrom with its first visible message, which moves a
 * time boundary past everything above it. visible filters by that boundary, and showsFeedAfter
 * reports the anchors.
 */
package com.evbetor.ugnix.ui.screens.engagement

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.evbetor.ugnix.data.model.RedPacketMessage

/**
 * 跟踪红包消息的节奏：每出现固定数量的新红包就记下一个动态锚点并请求裁剪，
 * 裁剪后按时间点隐藏已滚出的消息。
 */
class RedPacketMessageWindow {
    var trimPending by mutableStateOf(false)
        private set

    /**
     * Read inside visible so that the bump in retainFrom makes Compose recompute the filtered
     * list.
     */
    private var revision by mutableIntStateOf(0)
    private var newestPacketAt: Long? = null
    private val packetsAtNewestTime = mutableSetOf<String>()
    /**
     * Counts distinct new packets since the last anchor, staying between 0 and ROLLING_STABLE - 1.
     */
    private var packetRemainder = 0
    private var feedAnchors by mutableStateOf<Set<String>>(emptySet())

    private var removedThrough: Long? = null
    /**
     * Ids created exactly at removedThrough that were hidden; others sharing that timestamp stay
     * visible.
     */
    private val removedAtBoundary = mutableSetOf<String>()

    fun observe(messages: List<RedPacketMessage>) {
        val packets = messages.filter { it.type == "packet" }
        val latest = packets.maxOfOrNull { it.createdAt }
        // An empty or older snapshot keeps every anchor; otherwise anchors whose messages are gone
        // are dropped.
        val anchors = if (latest == null || latest < (newestPacketAt ?: Long.MIN_VALUE)) {
            feedAnchors.toMutableSet()
        } else {
            val present = messages.map { it.id }.toSet()
            feedAnchors.intersect(present).toMutableSet()
        }
        packets.sortedBy { it.createdAt }.forEach { packet ->
            val knownNewest = newestPacketAt
            if (knownNewest != null && packet.createdAt < knownNewest) return@forEach
            // 消息时间精度可能重复；同一时刻内的重新同步不应占用节奏名额。
            if (knownNewest == null || packet.createdAt > knownNewest) {
                newestPacketAt = packet.createdAt
                packetsAtNewestTime.clear()
            }
            // Packets a and b at time 10 and c at 11 give a count of 3 and anchor c. Re-observing
            // them adds nothing, because a and b are older and c is already recorded.
            if (packetsAtNewestTime.add(packet.id)) {
                packetRemainder++
                if (packetRemainder == ROLLING_STABLE) {
                    // 每满一轮新红包，在该红包后记一个动态锚点并请求裁剪。
                    anchors += packet.id
                    trimPending = true
                    packetRemainder = 0
                }
            }
        }
        feedAnchors = anchors
    }

    fun showsFeedAfter(packetId: String): Boolean = feedAnchors.contains(packetId)

    fun visible(messages: List<RedPacketMessage>): List<RedPacketMessage> {
        revision
        val through = removedThrough ?: return messages
        val rendered = messages.filter { message ->
            message.createdAt > through ||
                (message.createdAt == through && message.id !in removedAtBoundary)
        }
        // When nothing unclaimed remains visible, the latest unclaimed packet is restored in its
        // original position.
        if (rendered.any { it.type == "packet" && !it.claimed }) return rendered

        val lastActivePacket = messages
            .lastOrNull { it.type == "packet" && !it.claimed }
            ?: return rendered
        val renderedIds = rendered.map { it.id }.toSet()
        return messages.filter { it.id == lastActivePacket.id || it.id in renderedIds }
    }

    fun retainFrom(firstVisibleId: String, messages: List<RedPacketMessage>) {
        if (!trimPending) return
        val firstVisibleIndex = messages.indexOfFirst { it.id == firstVisibleId }
        // An unknown id leaves trimPending set, so a later call can still trim.
        if (firstVisibleIndex < 0) return
        val removed = messages.take(firstVisibleIndex)
        if (removed.isNotEmpty()) {
            val newestRemovedAt = removed.maxOf { it.createdAt }
            val previousThrough = removedThrough
            when {
                previousThrough == null -> {
                    removedThrough = newestRemovedAt
                    removedAtBoundary.clear()
                }
                // An older cut never moves the boundary back; its ids at the current boundary time
                // are still added below.
                newestRemovedAt > previousThrough -> {
                    removedThrough = newestRemovedAt
                    removedAtBoundary.clear()
                }
            }
            removed
                .filter { it.createdAt == removedThrough }
                .forEach { removedAtBoundary += it.id }
            revision++
        }
        trimPending = false
    }

    private companion object {
        const val ROLLING_STABLE = 3
    }
}
