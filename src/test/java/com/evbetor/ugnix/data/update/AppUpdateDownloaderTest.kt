package com.evbetor.ugnix.data.update

import android.content.Context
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
        registerUpdateArchive(app, config.latestVersion, config.packageSha256!!, config.primaryUrl!!, 155, signer)
        val installed = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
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

/**
 * Robolectric cannot read an APK's signers: registers the PackageInfo of the update archive ([version], signed by [signer])
 * where the download of the package with [sha256] from [url] lands.
 */
internal fun registerUpdateArchive(app: Context, version: String, sha256: String, url: String, versionCode: Long, signer: Signature) =
    shadowOf(app.packageManager).setPackageArchiveInfo(
        File(File(app.cacheDir, "updates"), AppUpdateDownloader.partialName("update-$version-${sha256.take(12)}.apk", url)).absolutePath,
        PackageInfo().apply { packageName = app.packageName; versionName = version; longVersionCode = versionCode; signatures = arrayOf(signer) },
    )
