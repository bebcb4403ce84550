/*
 * Suspends until the given quiz session job completes or is cancelled.
 */
package com.evbetor.ugnix.ads.manager

import kotlinx.coroutines.Job

internal suspend fun awaitPreparedQuizSession(session: Job) = session.join()
