/*
 * Suspends the caller until the given job finishes, including by cancellation.
 */
package com.evbetor.ugnix.ads.manager

import kotlinx.coroutines.Job

internal suspend fun awaitPreparedPacketSession(session: Job) = session.join()
