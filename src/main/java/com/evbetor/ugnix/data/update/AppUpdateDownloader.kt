/*
 * Downloads an update APK over HTTPS into the app's cache, resumes interrupted transfers with HTTP
 * Range requests, and checks the file before the caller hands it to the system installer. download
 * tries each configured URL in turn. For each URL, downloadTo fills a partial file, then verifyApk
 * checks the configured SHA-256, package name, version and signer hashes before the partial is
 * renamed to the final target. Progress moves from the IO thread through a conflated channel to
 * the caller's callback on the main dispatcher: 0 to 99 while streaming, null when the size is
 * unknown, and 100 only after a file passes verification. install is a separate step the caller
 * runs with the returned file.
 */
package com.evbetor.ugnix.data.update

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.FileProvider
import com.evbetor.ugnix.data.model.AppUpdateConfig
import com.evbetor.ugnix.network.ApiDns
import com.evbetor.ugnix.ui.screens.settings.compareVersionNames
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import kotlin.io.use
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

class AppUpdateDownloader(private val context: Context) {
    /**
     * Under OkHttp's documented behaviour, followSslRedirects(false) stops redirects that switch
     * between HTTP and HTTPS. downloadTo also rejects any hop in the redirect chain that is not
     * HTTPS.
     */
    private val client = OkHttpClient.Builder()
        .dns(ApiDns())
        .retryOnConnectionFailure(true)
        .followSslRedirects(false)
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

    /**
     * Returns a verified APK file or throws IOException. It throws when no usable URL is
     * configured, when the hash format is invalid, or when every URL fails; in the last case the
     * last failure seen is rethrown.
     */
    suspend fun download(
        config: AppUpdateConfig,
        onProgress: (Int?) -> Unit
    ): File = withContext(Dispatchers.IO) {
        val urls = downloadUrls(config)
        if (urls.isEmpty()) throw IOException("后台未配置有效的 HTTPS APK 下载地址")
        // An empty hash is accepted by validateHashFormat and turns off the hash check in
        // verifyFileHash.
        val expectedHash = config.packageSha256?.trim()?.lowercase().orEmpty()
        validateHashFormat(expectedHash)
        val directory = File(context.cacheDir, "updates").apply {
            if (!exists() && !mkdirs()) throw IOException("无法创建下载目录")
        }
        // Drops every character except letters, digits and dots, so "1.2.3-beta" becomes
        // "1.2.3beta". The name falls back to "latest" when nothing is left.
        val safeVersion = config.latestVersion.filter { it.isLetterOrDigit() || it == '.' }
            .ifEmpty { "latest" }
        // The first 12 hash characters are part of the name, so a new hash for the same version
        // gives a different file and an old download is not reused, for example
        // "update-1.2.3-nohash.apk" when no hash is set.
        val targetName = "update-$safeVersion-${expectedHash.take(12).ifEmpty { "nohash" }}.apk"
        val target = File(directory, targetName)

        // A target left by an earlier run is verified again. If it passes, it is returned with no
        // network traffic; if it fails, it is deleted and downloaded again.
        if (target.isFile) {
            try {
                verifyApk(target, config, expectedHash)
                withContext(Dispatchers.Main) { onProgress(100) }
                return@withContext target
            } catch (_: IOException) {
                target.delete()
            }
        }

        var lastError: IOException? = null
        // A transfer failure moves on to the next URL and keeps the partial file. A verification
        // failure deletes the partial, because its bytes are wrong and resuming from them would
        // not help.
        for (url in urls) {
            currentCoroutineContext().ensureActive()
            // The partial name depends on a hash of the URL, so bytes from different mirrors never
            // mix in one resume file.
            val partial = File(directory, partialName(targetName, url))
            // Reuse a partial download stored under the ".part" name
            val compatiblePartial = File(directory, "$targetName.${sha256(url.toByteArray()).take(12)}.part")
            // If this rename fails, the result is ignored and the download starts from an empty
            // partial.
            if (!partial.exists() && compatiblePartial.isFile) compatiblePartial.renameTo(partial)
            // A failed transfer keeps the partial file so it can be resumed later
            try {
                downloadTo(url, partial, onProgress)
            } catch (error: IOException) {
                lastError = error
                continue
            }
            try {
                verifyApk(partial, config, expectedHash)
                // The old target is deleted first because File.renameTo may fail when the
                // destination already exists on some platforms.
                if (target.exists() && !target.delete()) throw IOException("无法替换旧安装包")
                if (!partial.renameTo(target)) throw IOException("无法保存下载的安装包")
                withContext(Dispatchers.Main) { onProgress(100) }
                return@withContext target
            } catch (error: IOException) {
                lastError = error
                partial.delete()
            }
        }
        throw lastError ?: IOException("安装包下载失败，请稍后重试")
    }

    /**
     * Repeats the request until one attempt finishes or throws. It restarts from byte 0 when the
     * server rejects the resume offset or answers from a different offset.
     */
    private suspend fun downloadTo(
        url: String,
        partialFile: File,
        onProgress: (Int?) -> Unit
    ) = coroutineScope {
        // A conflated channel keeps only the latest value, so trySend never blocks the IO loop
        // even when the main thread is slow.
        val uiProgress = Channel<Int?>(Channel.CONFLATED)
        val progressForwarder = launch(Dispatchers.Main) {
            for (progress in uiProgress) onProgress(progress)
        }
        try {
            // A leftover partial file larger than the size limit is deleted instead of being
            // resumed.
            if (partialFile.length() > MAX_APK_BYTES) partialFile.delete()
            var allowExistingPartial = partialFile.length() > 0L
            while (true) {
                currentCoroutineContext().ensureActive()
                val existing = if (allowExistingPartial) partialFile.length() else 0L
                val request = Request.Builder()
                    .url(url)
                    .get()
                    .header("Accept-Encoding", "identity")
                // For example, 1048576 bytes already on disk sends "bytes=1048576-".
                if (existing > 0L) request.header("Range", "bytes=$existing-")
                val call = client.newCall(request.build())
                // Cancels the blocking call when the surrounding scope is cancelled
                val cancellation = launch(start = CoroutineStart.UNDISPATCHED) {
                    try {
                        awaitCancellation()
                    } finally {
                        call.cancel()
                    }
                }
                var restartFromBeginning = false
                try {
                    call.execute().use { response ->
                        if (response.code == 416 && existing > 0L) {
                            restartFromBeginning = true
                            return@use
                        }
                        if (!response.isSuccessful) {
                            throw IOException("下载失败（HTTP ${response.code}）")
                        }
                        // Walks priorResponse back through every redirect, so each URL in the
                        // chain must be HTTPS, not only the final one.
                        generateSequence(response) { it.priorResponse }.forEach { redirect ->
                            if (!redirect.request.url.isHttps) throw IOException("下载地址必须使用 HTTPS")
                        }
                        val body = response.body ?: throw IOException("下载内容为空")
                        val rangeHeader = if (response.code == 206) response.header("Content-Range") else null
                        val range = parseContentRange(rangeHeader)
                        // A 206 response must start exactly at the requested offset. If no range
                        // was requested, a 206 is an error; otherwise the download restarts from
                        // byte 0.
                        if (response.code == 206 && (range == null || range.first != existing)) {
                            if (existing == 0L) {
                                throw IOException("服务器返回了无效的分段响应")
                            }
                            restartFromBeginning = true
                            return@use
                        }
                        // A 200 reply to a Range request carries the whole body, so it is not a
                        // resume: writing starts at 0 and the file is truncated.
                        val resumed = existing > 0L && response.code == 206 && range?.first == existing
                        val startOffset = if (resumed) existing else 0L
                        val bodyLength = body.contentLength()
                        val contentLength = range?.third
                        // For example, "bytes 1000-4999/5000" gives (1000, 4999, 5000). The end
                        // must not be below the start and must be below the total, and the length
                        // 4999-1000+1 = 4000 must match the body length when it is known.
                        if (range != null) {
                            val invalidRange = range.second < range.first ||
                                (contentLength != null && range.second >= contentLength) ||
                                (bodyLength >= 0L && range.second - range.first + 1L != bodyLength)
                            if (invalidRange) throw IOException("服务器返回了无效的分段长度")
                        }
                        // Uses the Content-Range total first, then offset plus body length, and
                        // otherwise -1, which means the size is unknown and progress is reported
                        // as null.
                        val total = when {
                            contentLength != null && contentLength >= 0L -> contentLength
                            bodyLength >= 0L -> startOffset + bodyLength
                            else -> -1L
                        }
                        if (total > MAX_APK_BYTES) throw IOException("安装包超过大小限制")
                        var downloaded = startOffset
                        // The sentinel cannot equal any computed progress, so the first value is
                        // always sent.
                        var lastEmittedProgress: Int? = Int.MIN_VALUE
                        if (downloaded > 0L && total > 0L) {
                            // Resuming at 1000 of 5000 bytes shows 20% before any new byte
                            // arrives.
                            uiProgress.trySend((downloaded * 100 / total).toInt().coerceIn(0, 99))
                        }
                        RandomAccessFile(partialFile, "rw").use { file ->
                            if (!resumed) file.setLength(0L)
                            file.seek(startOffset)
                            body.byteStream().use { input ->
                                val buffer = ByteArray(256 * 1024)
                                while (true) {
                                    currentCoroutineContext().ensureActive()
                                    val read = input.read(buffer)
                                    if (read < 0) break
                                    downloaded += read
                                    if (downloaded > MAX_APK_BYTES) throw IOException("安装包超过大小限制")
                                    file.write(buffer, 0, read)
                                    // Progress is capped at 99 so that 100 means only a verified
                                    // file; 4999 of 5000 bytes gives 99.
                                    val progress = if (total > 0L) {
                                        (downloaded * 100 / total).toInt().coerceIn(0, 99)
                                    } else {
                                        -1
                                    }
                                    if (progress != lastEmittedProgress) {
                                        lastEmittedProgress = progress
                                        uiProgress.trySend(progress.takeIf { it >= 0 })
                                    }
                                }
                            }
                        }
                        // The bytes received must be non-zero, must match the body length when it
                        // is known, and must match the expected total, so a stream that closes
                        // early is not treated as complete.
                        val receivedDuringRequest = downloaded - startOffset
                        if (downloaded == 0L ||
                            (bodyLength >= 0L && receivedDuringRequest != bodyLength) ||
                            (total >= 0L && downloaded != total)
                        ) {
                            throw IOException("安装包下载不完整")
                        }
                    }
                } finally {
                    // Cancelling the watcher runs its finally block, which cancels the
                    // already-finished call. Joining it is also required because coroutineScope
                    // would otherwise wait for the watcher to finish.
                    cancellation.cancelAndJoin()
                }
                if (!restartFromBeginning) break
                partialFile.delete()
                allowExistingPartial = false
            }
        } finally {
            // Closing the channel ends the forwarder's loop; cancelAndJoin stops it so
            // coroutineScope can return.
            uiProgress.close()
            progressForwarder.cancelAndJoin()
        }
    }

    /**
     * The hash is checked first, then the archive is parsed to check package name, version code
     * and name, and signer hashes. The first failed check throws IOException.
     */
    private fun verifyApk(file: File, config: AppUpdateConfig, expectedHash: String) {
        verifyFileHash(file, expectedHash)
        val packageManager = context.packageManager
        // On API 28 and above both flags are requested, so signingInfo and the older signatures
        // array can both be filled.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PackageManager.GET_SIGNING_CERTIFICATES or PackageManager.GET_SIGNATURES
        } else {
            PackageManager.GET_SIGNATURES
        }
        val apk = packageManager.getPackageArchiveInfo(file.absolutePath, flags)
            ?: throw IOException("下载内容不是有效的 APK")
        val current = packageManager.getPackageInfo(context.packageName, flags)
        if (apk.packageName != context.packageName) throw IOException("安装包的应用包名不匹配")
        val currentCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            current.longVersionCode
        } else {
            @Suppress("DEPRECATION")
            current.versionCode.toLong()
        }
        val downloadedCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            apk.longVersionCode
        } else {
            @Suppress("DEPRECATION")
            apk.versionCode.toLong()
        }
        verifyVersion(currentCode, downloadedCode, apk.versionName.orEmpty(), config.latestVersion)
        val installedSigners = signerHashes(current)
        val downloadedSigners = signerHashes(apk)
        // Without signing certificates on both sides, fall back to the legacy signatures
        val finalInstalledSigners = if (installedSigners.current.isEmpty() || downloadedSigners.current.isEmpty()) {
            val legacyInstalledFlags = PackageManager.GET_SIGNATURES
            val legacyInstalledTrust = if (installedSigners.legacy.isNotEmpty()) {
                installedSigners.legacy
            } else {
                runCatching { packageManager.getPackageInfo(context.packageName, legacyInstalledFlags) }
                    .getOrNull()?.let(::signerHashes)?.legacy.orEmpty()
            }
            val legacyDownloadedTrust = if (downloadedSigners.legacy.isNotEmpty()) {
                downloadedSigners.legacy
            } else {
                runCatching { packageManager.getPackageArchiveInfo(file.absolutePath, legacyInstalledFlags) }
                    .getOrNull()?.let(::signerHashes)?.legacy.orEmpty()
            }
            installedSigners.copy(legacy = legacyInstalledTrust) to
                downloadedSigners.copy(legacy = legacyDownloadedTrust)
        } else {
            installedSigners to downloadedSigners
        }
        verifyUpdateSigners(
            finalInstalledSigners.first,
            finalInstalledSigners.second
        )
    }

    /**
     * Hashes each certificate's encoded bytes with SHA-256 into hex sets. Below API 28, or if
     * reading signingInfo fails, the current set is empty.
     */
    private fun signerHashes(info: PackageInfo): AppUpdateSigners {
        val packageSigners = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            runCatching {
                info.signingInfo?.apkContentsSigners
            }.getOrNull().orEmpty()
        } else {
            emptyArray()
        }
        @Suppress("DEPRECATION")
        val legacySigners = info.signatures.orEmpty()
        return AppUpdateSigners(
            current = packageSigners.map { sha256(it.toByteArray()) }.toSet(),
            legacy = legacySigners.map { sha256(it.toByteArray()) }.toSet()
        )
    }

    companion object {
        private const val MAX_APK_BYTES = 500L * 1024L * 1024L
        internal fun parseContentRange(value: String?): Triple<Long, Long, Long?>? {
            val match = Regex("bytes (\\d+)-(\\d+)/(\\d+|\\*)")
                .matchEntire(value.orEmpty().trim()) ?: return null
            val start = match.groupValues[1].toLongOrNull() ?: return null
            val end = match.groupValues[2].toLongOrNull() ?: return null
            val total = match.groupValues[3]
                .takeIf { it != "*" }
                ?.toLongOrNull()
            return Triple(start, end, total)
        }

        /**
         * Keeps the primary URL, then the backup. Only HTTPS URLs without user info are kept, in
         * HttpUrl's normalised form, so two spellings of the same address collapse into one.
         */
        internal fun downloadUrls(config: AppUpdateConfig): List<String> =
            listOfNotNull(config.primaryUrl, config.backupUrl)
                .mapNotNull { raw ->
                    raw.trim().toHttpUrlOrNull()
                        ?.takeIf { it.isHttps && it.username.isEmpty() && it.password.isEmpty() }
                        ?.toString()
                }
                .distinct()

        /**
         * The ".part.apk" suffix keeps the name unique per URL; the older ".part" name is still
         * renamed into this one by download.
         */
        internal fun partialName(targetName: String, url: String): String =
            "$targetName.${sha256(url.toByteArray()).take(12)}.part.apk"

        /**
         * An empty hash passes; anything else must be exactly 64 lowercase hex characters.
         */
        internal fun validateHashFormat(hash: String) {
            if (hash.isNotEmpty() && !hash.matches(Regex("[0-9a-f]{64}"))) {
                throw IOException("后台的 APK SHA-256 格式无效，请检查应用更新配置")
            }
        }

        /**
         * The whole file is hashed only when a hash is configured.
         */
        internal fun verifyFileHash(file: File, hash: String) {
            val normalized = hash.trim().lowercase()
            validateHashFormat(normalized)
            if (normalized.isNotEmpty() && sha256(file) != normalized) {
                throw IOException("APK SHA-256 与后台配置不一致，请检查下载地址和文件哈希")
            }
        }

        /**
         * The version code must be strictly greater than the installed one, so installed 41 and
         * downloaded 41 fail. The downloaded version name must also compare equal to the
         * configured latest name.
         */
        internal fun verifyVersion(
            installedCode: Long,
            downloadedCode: Long,
            downloadedName: String,
            latestName: String
        ) {
            if (downloadedCode <= installedCode ||
                compareVersionNames(downloadedName, latestName) != 0
            ) {
                throw IOException("安装包版本与后台最新版本不一致")
            }
        }

        private fun sha256(file: File): String {
            val digest = MessageDigest.getInstance("SHA-256")
            file.inputStream().buffered().use { input ->
                val buffer = ByteArray(64 * 1024)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    digest.update(buffer, 0, read)
                }
            }
            return digest.digest().hex()
        }

        private fun sha256(bytes: ByteArray): String =
            MessageDigest.getInstance("SHA-256").digest(bytes).hex()

        /**
         * Masking with 0xff prints a negative byte as two digits, so -1 becomes "ff".
         */
        private fun ByteArray.hex(): String =
            joinToString(separator = "") { "%02x".format(it.toInt() and 0xff) }

        /**
         * The FileProvider authority is the package name plus ".update.fileprovider". The read
         * grant lets the installer open the content URI, and FLAG_ACTIVITY_NEW_TASK is needed when
         * the context is not an Activity.
         */
        fun install(context: Context, file: File) {
            val uri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.update.fileprovider",
                file
            )
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "application/vnd.android.package-archive")
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
