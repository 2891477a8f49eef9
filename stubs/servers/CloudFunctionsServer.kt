// Stand-in for the app's Cloud Functions HTTP endpoints (host cloud-functions.example, and the
// same assessment endpoint on recommendations.example; neither can be had): a small HTTP server on
// this machine's loopback interface, at an ephemeral port. Every endpoint takes and answers JSON
// with POST:
// - httpUserAuthCheckUserExists, HttpAuthCreateOtp, HttpAuthValidateOtp: see OtpFunctions.
// - httpUserOnboardingAssessmentOnRequest: see OnboardingAssessment.
// Any other path answers 404, any other method 405, a body that is not a JSON object 400.
package servers

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.Executors

class CloudFunctionsServer private constructor(
    private val server: HttpServer,
    val otp: OtpFunctions
) {

    /** The base URL (ending in "/") that the app's Retrofit clients take. */
    val baseUrl: String = "http://${server.address.address.hostAddress}:${server.address.port}/"

    fun stop() {
        server.stop(0)
    }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val name = exchange.requestURI.path.trim('/')
            if (exchange.requestMethod != "POST") {
                Reply(405, errorBody("method not allowed"))
            } else {
                val body = try {
                    JsonParser.parseString(exchange.requestBody.readBytes().toString(Charsets.UTF_8)).asJsonObject
                } catch (e: Exception) {
                    null
                }
                if (body == null) Reply(400, errorBody("the body must be a JSON object"))
                else when (name) {
                    "httpUserAuthCheckUserExists" -> otp.userExists(body)
                    "HttpAuthCreateOtp" -> otp.createOtp(body)
                    "HttpAuthValidateOtp" -> otp.validateOtp(body)
                    "httpUserOnboardingAssessmentOnRequest" -> OnboardingAssessment.handle(body)
                    else -> Reply(404, errorBody("no function $name"))
                }
            }
        } catch (e: Exception) {
            Reply(500, errorBody(e.toString()))
        }
        reply.send(exchange)
    }

    companion object {
        fun start(otpTtlSeconds: Long): CloudFunctionsServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            val server = CloudFunctionsServer(http, OtpFunctions(otpTtlSeconds * 1000))
            http.createContext("/") { server.handle(it) }
            http.executor = Executors.newCachedThreadPool { r -> Thread(r, "cloud-functions").apply { isDaemon = true } }
            http.start()
            return server
        }
    }
}

/** One JSON answer with its HTTP status. */
class Reply(val status: Int, val body: JsonObject) {
    internal fun send(exchange: HttpExchange) {
        val bytes = body.toString().toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}

internal fun errorBody(message: String) = JsonObject().apply {
    addProperty("success", false)
    addProperty("error", message)
}
