// Part of the stand-in servers: TLS for the loopback search server, whose served client (Algolia's)
// only speaks HTTPS. A key pair and self-signed certificate for the loopback address are made once
// per run with the JDK's keytool (random store password, in a temporary file), and
// HttpsURLConnection's default socket factory is set to trust that one certificate besides the
// JDK's usual trust anchors. Under Robolectric, whose Conscrypt provider comes first and can't
// build the JDK TLS classes' table of named curves, that table is built once with Conscrypt set
// aside for the moment.
package servers

import java.io.File
import java.net.InetAddress
import java.security.KeyStore
import java.security.SecureRandom
import java.security.Security
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * The key store, its password and both SSL contexts are lazy, so each is built at most once per
 * JVM; the password is read while the store is being made. SearchServer.start uses serverContext
 * and then calls trustForHttpsUrlConnections to install the client side. The client trust manager
 * accepts the loopback certificate only when it is first in the chain and still within its
 * seven-day validity; any other chain goes to the JDK's default checks.
 */
internal object LoopbackTls {

    private const val ALIAS = "loopback"

    private val keyStore: KeyStore by lazy { makeKeyStore() }
    private val password: CharArray by lazy {
        val random = SecureRandom()
        CharArray(24) { "abcdefghijklmnopqrstuvwxyz0123456789"[random.nextInt(36)] }
    }
    private val certificate: X509Certificate get() = keyStore.getCertificate(ALIAS) as X509Certificate

    val serverContext: SSLContext by lazy {
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        keys.init(keyStore, password)
        SSLContext.getInstance("TLS", "SunJSSE").apply { init(keys.keyManagers, null, null) }
    }

    private val clientContext: SSLContext by lazy {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        val usual = factory.trustManagers.filterIsInstance<X509TrustManager>().first()
        val trust = object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) =
                usual.checkClientTrusted(chain, authType)

            override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
                if (chain.isNotEmpty() && chain[0] == certificate) {
                    chain[0].checkValidity()
                    return
                }
                usual.checkServerTrusted(chain, authType)
            }

            override fun getAcceptedIssuers(): Array<X509Certificate> = usual.acceptedIssuers + certificate
        }
        SSLContext.getInstance("TLS", "SunJSSE").apply { init(null, arrayOf<TrustManager>(trust), null) }
    }

    fun trustForHttpsUrlConnections() {
        withoutConscrypt { clientContext.createSSLEngine() }
        HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.socketFactory)
    }

    private fun <T> withoutConscrypt(block: () -> T): T {
        val providers = Security.getProviders()
        val index = providers.indexOfFirst { it.name == "Conscrypt" }
        if (index < 0) return block()
        Security.removeProvider(providers[index].name)
        try {
            return block()
        } finally {
            Security.insertProviderAt(providers[index], index + 1)
        }
    }

    private fun makeKeyStore(): KeyStore {
        val file = File.createTempFile("loopback-tls", ".p12")
        file.delete()
        file.deleteOnExit()
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        val address = InetAddress.getLoopbackAddress().hostAddress
        val pass = String(password)
        val process = ProcessBuilder(
            keytool, "-genkeypair", "-noprompt", "-alias", ALIAS, "-keyalg", "RSA", "-keysize", "2048",
            "-validity", "7", "-dname", "CN=localhost", "-ext", "san=ip:$address,dns:localhost",
            "-storetype", "PKCS12", "-keystore", file.path, "-storepass", pass, "-keypass", pass
        ).redirectErrorStream(true).start()
        val output = process.inputStream.readBytes().toString(Charsets.UTF_8)
        check(process.waitFor(60, TimeUnit.SECONDS) && process.exitValue() == 0) { "keytool failed: $output" }
        return KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, password) } }
            .also { file.delete() }
    }
}
