// Stand-in for the app's Algolia search service (the hosted indices discover_en_v1 and
// insurance_en_v1 can't be had): an HTTPS server on this machine's loopback interface, at an
// ephemeral port, answering the served Algolia client's query request
// POST /1/indexes/{indexName}/query {"params": "query=...&hitsPerPage=..&page=.."}
// over the records of a JSON file {indexName: [record, ...]} (setting search.records).
// (The client always speaks HTTPS, hence LoopbackTls.)
//
// Matching, as the search boxes expect: case-insensitive words; a record matches when every word
// of the query is a word of its searchable fields (the last query word may be a word's start, as
// the user is still typing). Searchable fields, at any depth of the record: name, title,
// description, shortDescription, miniDescription, and tags (a tag map's keys, or a list of tags).
// An empty query matches every record. Hits matching in a name or title come first, then file
// order. The answer: {"hits": [record + objectID (its objectID, else id, else its position)],
// "nbHits", "page", "nbPages", "hitsPerPage" (default 20), "query", "params", "processingTimeMS",
// "exhaustiveNbHits"}. An index not in the file -> 404 {"message": "Index does not exist"}.
package servers

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

/**
 * Each request runs on a daemon thread from a cached pool and first goes through handle, which
 * checks the path and method. search then collects each record's searchable texts, keeps the
 * records that match, sorts them by title match and then file order, and slices out the requested
 * page. Unlike Algolia, matching has no typo tolerance, hits carry no _highlightResult or
 * _snippetResult, and hitsPerPage is not capped at 1000. Any exception, such as a body that is not
 * a JSON object, gives 400 with the exception's text as the message.
 */
class SearchServer private constructor(
    private val server: HttpsServer,
    private val indices: Map<String, List<JsonObject>>
) {

    /** host:port for the Algolia client's setHosts. */
    val host: String = "${server.address.address.hostAddress}:${server.address.port}"

    fun stop() {
        server.stop(0)
    }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val parts = exchange.requestURI.rawPath.trim('/').split('/')
            if (parts.size != 4 || parts[0] != "1" || parts[1] != "indexes" || parts[3] != "query") {
                Reply(404, message("Not found", 404))
            } else if (exchange.requestMethod != "POST") {
                Reply(405, message("Method not allowed", 405))
            } else {
                val records = indices[URLDecoder.decode(parts[2], "UTF-8")]
                val body = JsonParser.parseString(exchange.requestBody.readBytes().toString(Charsets.UTF_8)).asJsonObject
                val params = body.string("params") ?: ""
                if (records == null) Reply(404, message("Index does not exist", 404))
                else Reply(200, search(records, params))
            }
        } catch (e: Exception) {
            Reply(400, message(e.toString(), 400))
        }
        reply.send(exchange)
    }

    private fun search(records: List<JsonObject>, params: String): JsonObject {
        val started = System.currentTimeMillis()
        val values = params.split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
        val query = values["query"] ?: ""
        val hitsPerPage = values["hitsPerPage"]?.toIntOrNull()?.coerceAtLeast(1) ?: 20
        val page = values["page"]?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        val queryWords = words(query)

        val matched = records.withIndex().mapNotNull { (position, record) ->
            val fields = ArrayList<Pair<String, String>>()
            collect(record, null, fields)
            val all = fields.flatMap { words(it.second) }
            val titles = fields.filter { it.first == "name" || it.first == "title" }.flatMap { words(it.second) }
            when {
                !matches(queryWords, all) -> null
                else -> Triple(position, record, if (matches(queryWords, titles)) 0 else 1)
            }
        }.sortedWith(compareBy({ it.third }, { it.first }))

        val hits = JsonArray()
        matched.drop(page * hitsPerPage).take(hitsPerPage).forEach { (position, record, _) ->
            hits.add(record.deepCopy().apply {
                if (!has("objectID")) addProperty("objectID", string("id") ?: position.toString())
            })
        }
        return JsonObject().apply {
            add("hits", hits)
            addProperty("nbHits", matched.size)
            addProperty("page", page)
            addProperty("nbPages", (matched.size + hitsPerPage - 1) / hitsPerPage)
            addProperty("hitsPerPage", hitsPerPage)
            addProperty("exhaustiveNbHits", true)
            addProperty("query", query)
            addProperty("params", params)
            addProperty("processingTimeMS", System.currentTimeMillis() - started)
        }
    }

    /** Every query word is a record word; the last may be a record word's start. */
    private fun matches(queryWords: List<String>, recordWords: List<String>): Boolean =
        queryWords.withIndex().all { (i, word) ->
            if (i == queryWords.lastIndex) recordWords.any { it.startsWith(word) } else word in recordWords
        }

    /** The searchable fields' texts, with their field names. */
    private fun collect(element: JsonElement, key: String?, into: MutableList<Pair<String, String>>) {
        when {
            element.isJsonObject -> element.asJsonObject.entrySet().forEach { (k, v) ->
                if (k == "tags" && v.isJsonObject) v.asJsonObject.keySet().forEach { into.add(k to it) }
                else collect(v, k, into)
            }
            element.isJsonArray -> element.asJsonArray.forEach { collect(it, key, into) }
            element.isJsonPrimitive && key in SEARCHABLE -> into.add(key!! to element.asString)
        }
    }

    private fun words(text: String): List<String> =
        text.lowercase().split(NOT_WORD).filter { it.isNotEmpty() }

    private fun message(text: String, status: Int) = JsonObject().apply {
        addProperty("message", text)
        addProperty("status", status)
    }

    companion object {
        private val SEARCHABLE = setOf("name", "title", "description", "shortDescription", "miniDescription", "tags")
        private val NOT_WORD = Regex("[^\\p{L}\\p{N}]+")

        /** Reads {indexName: [record, ...]} from the file at [path]. */
        fun loadRecords(path: String): Map<String, List<JsonObject>> {
            val root = JsonParser.parseString(File(path).readText()).asJsonObject
            return root.entrySet().associate { (index, records) ->
                index to records.asJsonArray.map { it.asJsonObject }
            }
        }

        fun start(indices: Map<String, List<JsonObject>>): SearchServer {
            val https = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            https.httpsConfigurator = HttpsConfigurator(LoopbackTls.serverContext)
            val server = SearchServer(https, indices)
            https.createContext("/") { server.handle(it) }
            https.executor = Executors.newCachedThreadPool { r -> Thread(r, "search").apply { isDaemon = true } }
            https.start()
            LoopbackTls.trustForHttpsUrlConnections()
            return server
        }
    }
}
