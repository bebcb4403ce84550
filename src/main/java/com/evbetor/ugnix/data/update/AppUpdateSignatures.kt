/*
 * Checks that an update archive has exactly the same signer set as the installed app, and throws
 * IOException if it does not.
 */
package com.evbetor.ugnix.data.update

import java.io.IOException

@Throws(IOException::class)
fun verifyUpdateSigners(installed: AppUpdateSigners, archive: AppUpdateSigners) {
    // Current sets are compared only when both sides have one; otherwise both use legacy.
    val useCurrent = installed.current.isNotEmpty() && archive.current.isNotEmpty()
    val installedSet = if (useCurrent) installed.current else installed.legacy
    val archiveSet = if (useCurrent) archive.current else archive.legacy
    if (installedSet.isEmpty() || archiveSet.isEmpty()) {
        throw IOException("无法读取应用或安装包的签名，请重新下载安装包")
    }
    if (installedSet != archiveSet) {
        throw IOException("安装包签名与当前应用不一致")
    }
}
