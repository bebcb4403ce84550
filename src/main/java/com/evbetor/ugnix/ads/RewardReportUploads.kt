package com.evbetor.ugnix.ads

import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

class RewardReportUploads {
    /**
     * At most three uploads run at once. Further callers suspend until a permit frees.
     */
    private val slots = Semaphore(3)

    // Ids with an upload in flight; a repeated id is skipped until it finishes.
    private val active = mutableSetOf<String>()

    suspend fun send(id: String, work: suspend () -> Unit) {
        // The id is claimed before waiting for a permit, so duplicates queued behind the limit are
        // dropped too.
        val added = synchronized(active) { active.add(id) }
        if (!added) return
        try {
            slots.withPermit { work() }
        } finally {
            // Released even when work throws or is cancelled, so the id can be sent again.
            synchronized(active) { active.remove(id) }
        }
    }
}
