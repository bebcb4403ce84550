/*
 * Enumerates seven ad platforms; their ordinals follow this declaration order.
 */
package com.evbetor.ugnix.ads

enum class AdPlatform {
    TOBID,
    TAKU,
    GROMORE,
    BYTEDANCE,
    TENCENT,
    BAIDU,
    KUAISHOU,
}
