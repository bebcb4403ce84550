/*
 * Turns raw transaction codes and remark text into Chinese display labels, using one shared
 * code-to-label table. transactionTypeLabel normalizes a single code and looks it up, with two
 * fallbacks. transactionRemarkLabel rewrites each code found inside a remark and returns null
 * unless the result is usable Chinese text.
 */
package com.evbetor.ugnix.util

private val transactionLabels: Map<String, String> = mapOf(
	"ad_reward" to "广告奖励",
	"adreward" to "广告奖励",
	"newcomer_reward" to "新人红包奖励",
	"newcomer" to "新人红包奖励",
	"quiz" to "答题奖励",
	"quiz_reward" to "答题奖励",
	"quiz_daily" to "答题每日红包",
	"quiz_flying" to "飞行红包奖励",
	"red_packet" to "红包群奖励",
	"red_packet_daily" to "红包群每日红包",
	"checkin" to "签到奖励",
	"checkin_reward" to "签到奖励",
	"signin" to "每日签到奖励",
	"invite_reward" to "邀请好友奖励",
	"valid_user" to "有效用户奖励",
	"video_watch" to "观看视频奖励",
	"video_reward" to "观看视频奖励",
	"novel_read" to "阅读小说奖励",
	"novel_reward" to "阅读小说奖励",
	"game_play" to "游戏奖励",
	"game_reward" to "游戏奖励",
	"duomi_reward" to "游戏试玩2奖励",
	"withdraw_apply" to "提现申请",
	"coin_withdraw_apply" to "金币提现申请",
	"withdraw_freeze" to "提现冻结",
	"coin_withdraw_freeze" to "金币提现冻结",
	"withdraw_refund" to "提现退款",
	"coin_withdraw_refund" to "金币提现退款",
	"withdraw_success" to "提现成功",
	"coin_withdraw_success" to "金币提现成功",
	"referral_ladder" to "阶梯返利",
	"referral_default" to "默认返利",
	"team_direct" to "直推收益",
	"team_indirect" to "间推收益",
	"xianwan_team_direct" to "闲玩直推收益",
	"xianwan_team_indirect" to "闲玩间推收益",
	"referral_reversal" to "提现返利冲正",
	"settlement_adjustment" to "广告结算调整",
	"admin_adjustment" to "账户金额调整",
	"promotion_adjustment" to "推广收益调整",
	"manual_adjustment" to "人工调整",
	"income" to "收入",
	"refund" to "退款",
	"freeze" to "冻结",
	"unfreeze" to "解冻",
	"withdraw" to "提现",
)

fun transactionTypeLabel(code: String): String {
	// For example, " Quiz-Reward " becomes "quiz_reward" and finds "答题奖励".
	val normalized = code.trim().lowercase().replace('-', '_').replace(' ', '_')
	// Unknown codes are shown as-is only when they are already Chinese text without Latin letters.
	return transactionLabels[normalized] ?: if (code.any { it.code in 0x4E00..0x9FFF } &&
		code.none { it in 'A'..'Z' || it in 'a'..'z' }) {
		code
	} else {
		"账户变动"
	}
}

fun transactionRemarkLabel(remark: String?, bizType: String? = null): String? {
	val remarkValue = remark?.trim()?.takeIf { it.isNotEmpty() } ?: return null
	var displayed = remarkValue
	// Longer keys go first, so "quiz daily" becomes one label before "quiz" alone could match part
	// of it.
	transactionLabels.entries.sortedByDescending { it.key.length }.forEach { (rawCode, label) ->
		val pattern = rawCode.split('_').joinToString("[_ -]?") { Regex.escape(it) }
		// Case-insensitive, and the code may not sit inside a larger word of letters, digits or
		// underscores.
		val codeRegex = Regex("(?i)(?<![a-z0-9_])$pattern(?![a-z0-9_])")
		displayed = codeRegex.replace(displayed, label)
	}
	// Lets a duomi_reward remark that starts with its label keep trailing Latin text.
	val keepAsGameReward = bizType == "duomi_reward" && displayed.startsWith("游戏试玩2奖励")
	// Null when no CJK character remains, or Latin letters remain without that exemption: "quiz
	// bonus" becomes "答题奖励 bonus", then null.
	return displayed.takeUnless {
		it.none { char -> char.code in 0x4E00..0x9FFF } ||
			!keepAsGameReward && it.any { char -> char in 'A'..'Z' || char in 'a'..'z' }
	}
}
