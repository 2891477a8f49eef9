// Stand-in for the servers the app calls (their *.example hosts can't be had): starts small working
// replacements on this machine's loopback interface and sets the URL settings the app's call sites
// read in place of the written base URLs.
//
// Settings (each a system property, falling back to the environment variable in brackets):
// - local.servers [LOCAL_SERVERS]: which to start, "all" (default), "none", or a comma list of
//   "functions" and "search".
// - cloud.functions.url [CLOUD_FUNCTIONS_URL], recommendations.url [RECOMMENDATIONS_URL]: the base
//   URLs (ending in "/") of the Cloud Functions HTTP endpoints and of the assessment endpoint of the
//   recommendations host. When given, that server is not started; when not, both are set to the
//   started CloudFunctionsServer.
// - algolia.host [ALGOLIA_HOST]: host:port of the search server for the Algolia client; when not
//   given, the SearchServer is started (only when search.records is set) and it is set to it.
// - search.records [SEARCH_RECORDS]: JSON file {indexName: [records]} of the SearchServer.
// - otp.ttl.seconds [OTP_TTL_SECONDS]: how long a one-time code stays valid (default 600).
//
// Call startFromSettings() inside the Robolectric sandbox (from the test or the start method), so
// that the servers see the same Auth and Firestore stand-ins as the app.
package servers

/**
 * startFromSettings and stop are both synchronized on this object and share the JVM-wide system
 * properties. startFromSettings first copies environment values into properties, then starts each
 * server at most once. It records every URL property it sets in local.servers.set, so a later call
 * treats those as its own rather than as given by the user, and stop clears exactly those.
 */
object LocalServers {

    const val FUNCTIONS_URL = "cloud.functions.url"
    const val RECOMMENDATIONS_URL = "recommendations.url"
    const val ALGOLIA_HOST = "algolia.host"

    /** JVM-wide list of the URL properties set by a LocalServers (not given by the user). */
    private const val SET_BY_US = "local.servers.set"

    @Volatile
    var functions: CloudFunctionsServer? = null
        private set

    @Volatile
    var search: SearchServer? = null
        private set

    @JvmStatic
    @Synchronized
    fun startFromSettings() {
        val wanted = (setting("local.servers", "LOCAL_SERVERS") ?: "all").split(',').map { it.trim() }
        fun wants(name: String) = "all" in wanted || name in wanted
        copyEnv(FUNCTIONS_URL, "CLOUD_FUNCTIONS_URL")
        copyEnv(RECOMMENDATIONS_URL, "RECOMMENDATIONS_URL")
        copyEnv(ALGOLIA_HOST, "ALGOLIA_HOST")

        val urlsToServe = listOf(FUNCTIONS_URL, RECOMMENDATIONS_URL).filter { !givenByUser(it) }
        if (functions == null && wants("functions") && urlsToServe.isNotEmpty()) {
            val server = CloudFunctionsServer.start(otpTtlSeconds())
            functions = server
            urlsToServe.forEach { setOurs(it, server.baseUrl) }
        }
        val records = setting("search.records", "SEARCH_RECORDS")
        if (search == null && wants("search") && records != null && !givenByUser(ALGOLIA_HOST)) {
            val server = SearchServer.start(SearchServer.loadRecords(records))
            search = server
            setOurs(ALGOLIA_HOST, server.host)
        }
    }

    /** Stops the started servers and clears the settings they set. */
    @JvmStatic
    @Synchronized
    fun stop() {
        functions?.stop()
        functions = null
        search?.stop()
        search = null
        ours().forEach { System.clearProperty(it) }
        System.clearProperty(SET_BY_US)
    }

    internal fun setting(property: String, env: String): String? =
        System.getProperty(property)?.takeIf { it.isNotBlank() }
            ?: System.getenv(env)?.takeIf { it.isNotBlank() }

    private fun otpTtlSeconds(): Long = setting("otp.ttl.seconds", "OTP_TTL_SECONDS")?.toLong() ?: 600L

    private fun copyEnv(property: String, env: String) {
        if (System.getProperty(property).isNullOrBlank()) {
            System.getenv(env)?.takeIf { it.isNotBlank() }?.let { System.setProperty(property, it) }
        }
    }

    private fun givenByUser(property: String) =
        !System.getProperty(property).isNullOrBlank() && property !in ours()

    private fun ours(): List<String> =
        System.getProperty(SET_BY_US)?.split(',')?.filter { it.isNotEmpty() } ?: emptyList()

    private fun setOurs(property: String, value: String) {
        System.setProperty(property, value)
        System.setProperty(SET_BY_US, (ours() + property).distinct().joinToString(","))
    }
}
