// Stands in for the app's backend (stubs/server): the app update offer and the APK it points at, served over HTTPS.
package backend

import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.KeyStore
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.Signature
import java.security.cert.X509Certificate
import java.util.zip.CRC32
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/**
 * The app only downloads updates over HTTPS and installs an APK whose package, version and signer
 * match. So this builds a real (manifest-only) APK for the seed's latest version, signs it with APK
 * Signature Scheme v2 using the stand-in's key, and serves it from an HTTPS server on 127.0.0.1 whose
 * certificate is that same key's. A test that wants the download to pass trusts [trustStore] and
 * gives the installed app [certificate] as its signature.
 */
class UpdatePackage(private val server: BackendServer) {
    private var https: HttpsServer? = null
    private val apks = HashMap<String, ByteArray>()

    /** The signing (and TLS) certificate, DER-encoded. */
    val certificate: ByteArray get() = key.second.encoded

    /** A PKCS12 store (password "standin") holding the certificate, for javax.net.ssl.trustStore. */
    val trustStore: File get() = key.let { store }

    /** Makes this JVM trust the update server's certificate (sets javax.net.ssl.trustStore*). */
    fun trust() {
        System.setProperty("javax.net.ssl.trustStore", trustStore.absolutePath)
        System.setProperty("javax.net.ssl.trustStorePassword", "standin")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
    }

    @Synchronized
    fun stop() { https?.stop(0); https = null }

    /** The AppUpdateConfig the app reads; the URL, hash and signature are those of the APK actually served. */
    fun config(state: State): Map<String, Any?> {
        val cfg = state.cfg("update").map()
        val version = cfg["latestVersion"] as String
        val bytes = apk(version, (cfg.remove("latestVersionCode") as Number).toInt())
        val url = "https://127.0.0.1:${port()}/api/app/update-package/$version.apk"
        return cfg + mapOf("primaryUrl" to url, "packageSha256" to sha256(bytes), "packageSignature" to sha256(certificate))
    }

    @Synchronized
    private fun apk(version: String, code: Int): ByteArray = apks.getOrPut(version) { sign(unsignedApk(version, code)) }

    @Synchronized
    private fun port(): Int {
        https?.let { return it.address.port }
        val context = SSLContext.getInstance("TLS")
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        kmf.init(KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, PASSWORD) } }, PASSWORD)
        context.init(kmf.keyManagers, null, null)
        val server = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 16)
        server.httpsConfigurator = HttpsConfigurator(context)
        server.createContext("/api/app/update-package/") { exchange ->
            exchange.use {
                val version = exchange.requestURI.path.substringAfterLast('/').removeSuffix(".apk")
                val bytes = synchronized(this) { apks[version] }
                if (bytes == null) { exchange.sendResponseHeaders(404, -1); return@use }
                // Resumed downloads send "Range: bytes=N-".
                val from = exchange.requestHeaders.getFirst("Range")?.removePrefix("bytes=")?.substringBefore('-')?.toLongOrNull()
                exchange.responseHeaders.add("Content-Type", "application/vnd.android.package-archive")
                when {
                    from == null -> { exchange.sendResponseHeaders(200, bytes.size.toLong()); exchange.responseBody.write(bytes) }
                    from >= bytes.size -> { exchange.responseHeaders.add("Content-Range", "bytes */${bytes.size}"); exchange.sendResponseHeaders(416, -1) }
                    else -> {
                        exchange.responseHeaders.add("Content-Range", "bytes $from-${bytes.size - 1}/${bytes.size}")
                        exchange.sendResponseHeaders(206, bytes.size - from)
                        exchange.responseBody.write(bytes, from.toInt(), bytes.size - from.toInt())
                    }
                }
            }
        }
        server.start()
        https = server
        return server.address.port
    }

    /** A zip holding only the binary AndroidManifest.xml: package, versionCode and versionName. */
    private fun unsignedApk(version: String, code: Int): ByteArray {
        val manifest = manifest(server.state.cfg("update.packageName").asString, code, version)
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            zip.putNextEntry(ZipEntry("AndroidManifest.xml").apply {
                method = ZipEntry.STORED; size = manifest.size.toLong(); compressedSize = size
                crc = CRC32().apply { update(manifest) }.value
            })
            zip.write(manifest)
            zip.closeEntry()
        }
        return out.toByteArray()
    }

    /** Android's binary XML for `<manifest package versionCode versionName><application/></manifest>`. */
    private fun manifest(pkg: String, code: Int, version: String): ByteArray {
        // The first strings are the attribute names the resource map ties to android:versionCode/versionName.
        val strings = listOf("versionCode", "versionName", "android", "http://schemas.android.com/apk/res/android", "", "manifest", "package", pkg, version, "application")
        fun idx(s: String) = strings.indexOf(s)
        val pool = ByteArrayOutputStream()
        val offsets = mutableListOf<Int>()
        strings.forEach { s ->
            offsets += pool.size()
            pool.write(le16(s.length)); s.forEach { pool.write(le16(it.code)) }; pool.write(le16(0))
        }
        while (pool.size() % 4 != 0) pool.write(0)
        val poolHeader = 28
        val poolChunk = chunk(0x0001, poolHeader,
            le32(strings.size) + le32(0) + le32(0) + le32(poolHeader + 4 * strings.size) + le32(0),
            offsets.fold(ByteArray(0)) { acc, o -> acc + le32(o) } + pool.toByteArray())
        val resMap = chunk(0x0180, 8, ByteArray(0), le32(0x0101021b) + le32(0x0101021c))
        val ns = idx("http://schemas.android.com/apk/res/android")
        fun node(type: Int, body: ByteArray) = chunk(type, 16, le32(1) + le32(-1), body)
        fun attr(namespace: Int, name: Int, raw: Int, type: Int, data: Int) =
            le32(namespace) + le32(name) + le32(raw) + le16(8) + byteArrayOf(0, type.toByte()) + le32(data)
        fun start(name: String, attrs: List<ByteArray>) = node(0x0102,
            le32(-1) + le32(idx(name)) + le16(20) + le16(20) + le16(attrs.size) + le16(0) + le16(0) + le16(0) + attrs.fold(ByteArray(0)) { a, b -> a + b })
        fun end(name: String) = node(0x0103, le32(-1) + le32(idx(name)))
        val body = node(0x0100, le32(idx("android")) + le32(ns)) +
            start("manifest", listOf(
                attr(ns, idx("versionCode"), -1, 0x10, code),
                attr(ns, idx("versionName"), idx(version), 0x03, idx(version)),
                attr(-1, idx("package"), idx(pkg), 0x03, idx(pkg)),
            )) + start("application", emptyList()) + end("application") + end("manifest") +
            node(0x0101, le32(idx("android")) + le32(ns))
        return chunk(0x0003, 8, ByteArray(0), poolChunk + resMap + body)
    }

    private fun chunk(type: Int, headerSize: Int, headerRest: ByteArray, body: ByteArray): ByteArray {
        val total = 8 + headerRest.size + body.size
        check(8 + headerRest.size == headerSize)
        return le16(type) + le16(headerSize) + le32(total) + headerRest + body
    }

    /** APK Signature Scheme v2: a signing block with the SHA-256 chunk digests, inserted before the central directory. */
    private fun sign(zip: ByteArray): ByteArray {
        val eocd = (zip.size - 22 downTo 0).first { ByteBuffer.wrap(zip, it, 4).order(ByteOrder.LITTLE_ENDIAN).int == 0x06054b50 }
        val cdOffset = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN).getInt(eocd + 16)
        val sections = listOf(zip.copyOfRange(0, cdOffset), zip.copyOfRange(cdOffset, eocd), zip.copyOfRange(eocd, zip.size))
        val chunkDigests = sections.flatMap { section ->
            (0 until (section.size + CHUNK - 1) / CHUNK).map { i ->
                val part = section.copyOfRange(i * CHUNK, minOf(section.size, (i + 1) * CHUNK))
                MessageDigest.getInstance("SHA-256").digest(byteArrayOf(0xa5.toByte()) + le32(part.size) + part)
            }
        }
        val digest = MessageDigest.getInstance("SHA-256").digest(byteArrayOf(0x5a) + le32(chunkDigests.size) + chunkDigests.fold(ByteArray(0)) { a, b -> a + b })
        val (privateKey, cert) = key
        val signedData = lp(lp(le32(RSA_SHA256) + lp(digest))) + lp(lp(cert.encoded)) + lp(ByteArray(0))
        val signature = Signature.getInstance("SHA256withRSA").apply { initSign(privateKey); update(signedData) }.sign()
        val signer = lp(signedData) + lp(lp(le32(RSA_SHA256) + lp(signature))) + lp(cert.publicKey.encoded)
        val pair = le32(0x7109871a) + lp(lp(signer))
        val pairs = le64(pair.size.toLong()) + pair
        val blockSize = pairs.size + 8 + 16L
        val block = le64(blockSize) + pairs + le64(blockSize) + "APK Sig Block 42".toByteArray()
        val newEocd = sections[2].copyOf()
        ByteBuffer.wrap(newEocd).order(ByteOrder.LITTLE_ENDIAN).putInt(16, cdOffset + block.size)
        return sections[0] + block + sections[1] + newEocd
    }

    private val key: Pair<PrivateKey, X509Certificate> get() = KEY
    private val store: File get() { KEY; return STORE }

    companion object {
        private const val CHUNK = 1024 * 1024
        private const val RSA_SHA256 = 0x0103
        private val PASSWORD = "standin".toCharArray()
        private val STORE = File(System.getProperty("java.io.tmpdir"), "backend-stand-in-${ProcessHandle.current().pid()}.p12")

        /** One RSA key per JVM, made by the JDK's keytool: TLS certificate for 127.0.0.1 and APK signer. */
        private val KEY: Pair<PrivateKey, X509Certificate> by lazy {
            STORE.delete()
            val keytool = File(System.getProperty("java.home"), "bin/keytool").path
            val process = ProcessBuilder(keytool, "-genkeypair", "-alias", "update", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=backend stand-in", "-ext", "san=ip:127.0.0.1", "-keystore", STORE.path, "-storetype", "PKCS12",
                "-storepass", "standin", "-keypass", "standin").redirectErrorStream(true).start()
            val output = process.inputStream.readBytes()
            check(process.waitFor() == 0) { "keytool failed: ${String(output)}" }
            STORE.deleteOnExit()
            val ks = KeyStore.getInstance("PKCS12").apply { STORE.inputStream().use { load(it, PASSWORD) } }
            ks.getKey("update", PASSWORD) as PrivateKey to ks.getCertificate("update") as X509Certificate
        }

        private fun le16(v: Int) = byteArrayOf(v.toByte(), (v shr 8).toByte())
        private fun le32(v: Int) = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(v).array()
        private fun le64(v: Long) = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(v).array()
        private fun lp(bytes: ByteArray) = le32(bytes.size) + bytes
        fun sha256(bytes: ByteArray): String = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
    }
}
