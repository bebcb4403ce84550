/*
 * Groups total, today's and yesterday's income with per-user contribution and reward lists.
 */
package com.evbetor.ugnix.data.model

data class IncomeStats(
    val totalIncome: Int,
    val todayIncome: Int,
    val yesterdayIncome: Int,
    val userContributions: List<UserContribution>,
    val validUserRewards: List<ValidUserReward>
)
