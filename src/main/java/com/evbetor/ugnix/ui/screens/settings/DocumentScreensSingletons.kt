/*
 * Holds composable content blocks as object values, created once and shared by every caller. They
 * cover a back-arrow icon, a reload label, and notice paragraphs about ads and permissions.
 */
package com.evbetor.ugnix.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

object DocumentScreensSingletons {
  /**
   * Screen readers announce the content description, because the arrow has no visible text.
   */
  internal val lambda_1: @Composable
  () -> Unit = @Composable {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回")
  }

  /**
   * The RowScope receiver matches the content slot of Material 3 buttons.
   */
  internal val lambda_2: @Composable
  RowScope.() -> Unit = @Composable { Text(text = "重新加载") }

  /**
   * The notice paragraphs share grey 0xFF555555 text at 15sp with 25sp line height. This one
   * covers personalised ads.
   */
  internal val lambda_18: @Composable
  () -> Unit = @Composable {
    Text(text =
        "同意隐私政策后，个性化广告推荐默认开启。广告平台可使用已获授权的广告标识、设备及广告交互信息匹配广告。",
     color = Color(0xFF555555), fontSize = 15.sp, lineHeight = 25.sp)
  }

  /**
   * Covers ad cache storage and which permissions are requested on each Android version.
   */
  internal val lambda_19: @Composable
  () -> Unit = @Composable {
    Text(text =
        "广告素材由广告 SDK 缓存到本机，用于减少重复下载、缩短展示等待。Android 10 及以上的应用专属缓存无需存储授权；Android 7–9 在首次广告预加载或加载时请求存储权限，以兼容 SDK 缓存及广告下载，拒绝后使用内部缓存且不重复请求。Android 11 及以上主动观看激励广告时，另行引导开启管理所有文件权限，用于广告下载及跳转浏览的设备兼容；自动预缓存不会申请此权限。",
     color = Color(0xFF555555), fontSize = 15.sp, lineHeight = 25.sp)
  }

  /**
   * Covers installed-app and task-state queries made by the ad platforms.
   */
  internal val lambda_20: @Composable
  () -> Unit = @Composable {
    Text(text =
        "经您同意隐私政策后，穿山甲（GroMore）及合作广告平台会在广告加载、下载或安装核验时，按需查询应用安装信息及系统允许的任务、前后台状态，用于避免推荐已安装的应用、广告转化核验及广告交互。系统不为应用安装查询和任务声明提供标准授权弹窗；可访问的信息受系统版本和设备权限控制。",
     color = Color(0xFF555555), fontSize = 15.sp, lineHeight = 25.sp)
  }

  /**
   * Covers the all-files and usage-access special permissions, which the user enables by hand.
   */
  internal val lambda_21: @Composable
  () -> Unit = @Composable {
    Text(text =
        "管理所有文件授权允许应用读取、修改和删除公共存储及已连接存储中的文件，系统限制的目录除外。Android 11 及以上在您主动观看激励广告前，引导开启此权限，用于广告下载及跳转浏览的设备兼容；暂不开启会取消本次广告，普通使用不受影响。应用使用情况授权允许读取其他应用的使用时间、频率及前后台活动，仅在相应功能需要时单独说明并申请。系统特殊权限需要您手动开启；自动广告预缓存不会弹出这两项授权。",
     color = Color(0xFF555555), fontSize = 15.sp, lineHeight = 25.sp)
  }

  /**
   * Covers the nearby Wi-Fi devices permission, which is requested only on Android 13 and above.
   */
  internal val lambda_22: @Composable
  () -> Unit = @Composable {
    Text(text =
        "附近 Wi-Fi 设备权限仅在 Android 13 及以上通过系统弹窗申请。位置权限会单独申请；拒绝附近 Wi-Fi 设备授权不影响进入应用，也不会反复提示。",
     color = Color(0xFF555555), fontSize = 15.sp, lineHeight = 25.sp)
  }
}
