package com.evbetor.ugnix.data.model

import com.evbetor.ugnix.cleancard.CleanCardOrder

/**
 * Answer to recovering a pending clean-card order: the order as the server now sees it.
 */
data class CleanCardRecovery(
    val order: CleanCardOrder,
)
