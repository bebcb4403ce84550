package com.evbetor.ugnix.data.update

import android.content.pm.PackageInfo
import android.content.pm.Signature
import com.evbetor.ugnix.BackendTest
import com.evbetor.ugnix.data.model.AppUpdateConfig
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AppUpdateDownloaderTest : BackendTest() {
    /** [I9] The offered APK is downloaded over HTTPS, refused under another signer, and under the installed one handed to the installer. */
    @Test
    fun updateIsDownloadedCheckedAndInstalled() {
        server.updates.trust()
        val config = runBlocking { api.getAppUpdateConfig() }.data!!
        // Robolectric cannot read an APK's signers: the archive's PackageInfo is registered where the download lands.
        val signer = Signature(server.updates.certificate)
        val packages = shadowOf(app.packageManager)
        val target = "update-${config.latestVersion}-${config.packageSha256!!.take(12)}.apk"
        val archive = File(File(app.cacheDir, "updates"), AppUpdateDownloader.partialName(target, config.primaryUrl!!))
        packages.setPackageArchiveInfo(archive.absolutePath, PackageInfo().apply {
            packageName = app.packageName; versionName = config.latestVersion; longVersionCode = 155; signatures = arrayOf(signer)
        })
        val installed = packages.getInternalMutablePackageInfo(app.packageName)
        installed.signatures = arrayOf(Signature("0a0b0c"))
        assertEquals("安装包签名与当前应用不一致", runCatching { download(config) }.exceptionOrNull()?.message)
        installed.signatures = arrayOf(signer)
        val apk = download(config)
        AppUpdateDownloader.install(app, apk)
        assertEquals("application/vnd.android.package-archive", shadowOf(app).nextStartedActivity.type)
    }

    private fun download(config: AppUpdateConfig): File {
        val download = CoroutineScope(Dispatchers.IO).async { AppUpdateDownloader(app).download(config) {} }
        pump { download.isCompleted }
        return runBlocking { download.await() }
    }
}
