/*
 * Reads a phone number for each active SIM in slots 0 and 1 from a SimPhoneSource into a
 * SimPhoneSnapshot, and maps the resulting state strings to Chinese labels. The source is called
 * in order supported, permitted, active, then number once per SIM, and a failure before the
 * per-SIM reads yields a snapshot carrying only a state.
 */
package com.evbetor.ugnix.sim

internal const val SIM_PHONE_CONSENT_VERSION = "sim-phones-20261027-v1"

internal const val SIM_PHONE_DISCLOSURE = "寻宝猫在您同意隐私政策后，直接调用 Android 系统电话权限申请，不再另设本机号码说明弹窗。获得系统授权后，尝试分别读取当前活跃 SIM 卡的本机号码（双卡分别读取卡1、卡2），加密上报至寻宝猫服务器，用于后台用户详情及账号风控关联线索。后台开启必需权限规则时，拒绝或关闭电话权限将限制使用平台，授权后可重试。系统或运营商可能不提供号码；权限已授予但号码为空、未插卡或读取失败，不因此标记作弊。不会读取通讯录、短信、SIM 序列号或历史卡号。号码未经验证，不覆盖绑定手机号，不单独作为封禁依据。后台默认脱敏，完整查看需记录用途并审计。后续读取为空、失败或权限关闭时，服务器保留各卡槽最后成功获取的号码并标注历史保留，不代表当前卡号；新获取的有效号码按卡槽更新。关闭权限会停止读取，不会自动删除已保存号码；资料删除或账号注销可通过平台客服申请，既有明确删除请求继续处理。系统电话权限可在手机设置中关闭。"

internal fun collectSimPhones(source: SimPhoneSource): SimPhoneSnapshot {
    // Support is checked before permission, so an unsupported device reports "unsupported"
    // whatever its permission.
    if (!source.supported()) return SimPhoneSnapshot("unsupported")
    if (!source.permitted()) return SimPhoneSnapshot("permission_denied")
    val active =
        try {
            // Keeps only slots 0 and 1, the first entry for each slot, in ascending order; for
            // example, slots 1, 0, 1, 2 become 0, 1.
            source
                .active()
                .filter { it.slotIndex in 0..1 }
                .distinctBy { it.slotIndex }
                .sortedBy { it.slotIndex }
                .take(2)
        } catch (_: SecurityException) {
            return SimPhoneSnapshot("permission_denied")
        } catch (_: Exception) {
            return SimPhoneSnapshot("unavailable")
        }
    if (active.isEmpty()) return SimPhoneSnapshot("no_active_sim")
    return SimPhoneSnapshot(
        collectionState = "ok",
        slots =
            active.map { sim ->
                try {
                    val raw = source.number(sim.subscriptionId)?.trim()
                    // Rejects numbers longer than 40 characters or with any character besides
                    // digits, +, space, parentheses and hyphen; a null number stays null.
                    val safe =
                        raw?.takeIf { it.length <= 40 && Regex("[+\\d ()-]+").matches(it) }
                    // Strip separators, then keep only plausible numbers: optional + or 00 prefix and 5-15 digits.
                    val clean =
                        safe
                            ?.replace(Regex("[ ()-]"), "")
                            ?.takeIf { Regex("(?:\\+|00)?\\d{5,15}").matches(it) }
                    // A missing or rejected number yields "empty", not "read_failed"; for example,
                    // "(12) 345-67" cleans to "1234567", which has 7 digits and is "available".
                    val status =
                        if (!clean.isNullOrEmpty()) {
                            "available"
                        } else {
                            "empty"
                        }
                    SimPhoneSlot(sim.slotIndex, status, clean)
                } catch (_: SecurityException) {
                    SimPhoneSlot(sim.slotIndex, "permission_denied")
                } catch (_: Exception) {
                    SimPhoneSlot(sim.slotIndex, "read_failed")
                }
            },
    )
}

/**
 * Any unrecognized state falls back to the not-yet-read label.
 */
internal fun simCollectionLabel(state: String): String = when (state) {
    "ok" -> "已按卡槽读取，号码可能未获取"
    "no_active_sim" -> "未检测到活跃 SIM 卡"
    "unsupported" -> "设备不支持 SIM 号码读取"
    "permission_denied" -> "系统电话权限未授予或已关闭"
    "unavailable" -> "系统暂未提供 SIM 信息"
    else -> "尚未读取"
}

/**
 * "empty" and any unknown slot state share the last label.
 */
internal fun simSlotLabel(state: String): String = when (state) {
    "available" -> "已获取 · 未验证"
    "permission_denied" -> "未获取 · 系统未授权"
    "read_failed" -> "未获取 · 读取失败"
    else -> "未获取 · 系统或运营商未提供"
}
