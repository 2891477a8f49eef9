/*
 * Implements AttributionNetworkApi over a reflective proxy of EndpointService, assembled by hand
 * in the endpointService initializer when the client is constructed. Each public call switches to
 * Dispatchers.IO and passes the api key plus a user agent computed for that call. A response whose
 * response.a.k() is false becomes an AuthenticationException for 401 or 403 and an HttpException
 * otherwise. createHttpClient builds the default okHttpClient value with a logging interceptor and
 * a RetryInterceptor.
 */
package com.evdarex.attribution.internal.network

import J9.F_2
import J9.I_2
import Rg.K_2
import Rg.P_2
import Rg.Q_2
import Tg.a_2
import Tg.b_2
import Tg.f_2
import Tg.i_2
import Tg.k_2
import Tg.o
import Tg.t
import com.evdarex.attribution.AuthenticationException
import com.evdarex.attribution.HttpException
import com.evdarex.attribution.internal.model.EventServerLogRequest
import com.evdarex.attribution.internal.model.RemoteConfig
import eg.G_2
import eg.u_2
import h6.A0_2
import java.lang.reflect.Proxy
import java.util.ArrayDeque
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RetrofitClient(
    baseUrl: String,
    internal val apiKey: String,
    okHttpClient: G_2 = createHttpClient(),
    internal val userAgentProvider: () -> String = { UserAgentBuilder.instance.defaultUserAgent() }
) : AttributionNetworkApi {

    // Behaves like the primary constructor, using the default HTTP client and the default user
    // agent provider.
    constructor(baseUrl: String, apiKey: String) : this(baseUrl, apiKey, createHttpClient())

    internal interface EndpointService {
        @f_2("config")
        @k_2("Accept: application/json")
        suspend fun getConfig(
            @i_2("X-Api-Key") apiKey: String,
            @i_2("User-Agent") userAgent: String
        ): P_2<RemoteConfig>

        @o("v2/events")
        suspend fun postEvent(
            @i_2("X-Api-Key") apiKey: String,
            @i_2("User-Agent") userAgent: String,
            @a_2 payload: EventServerLogRequest
        ): P_2<Unit>

        @b_2("delete")
        suspend fun deleteUserData(
            @i_2("X-Api-Key") apiKey: String,
            @i_2("User-Agent") userAgent: String,
            @t("appstack_id") appstackId: String
        ): P_2<Unit>
    }

    // This block runs once during construction, so any failure here, such as the base URL check,
    // makes the constructor throw.
    internal val endpointService: EndpointService = run {
        val moshi = I_2(F_2(0))
        val converterFactories = ArrayList<Any?>()
        val callAdapterFactories = ArrayList<Any?>()
        val urlBuilder = u_2(0)
        urlBuilder.h(null, baseUrl)
        val httpUrl = urlBuilder.d()
        val pathSegments = httpUrl.f
        // The base URL is rejected unless the last entry of its parsed segment list is empty,
        // which the message ties to the URL ending in /.
        if ("" != pathSegments[pathSegments.size - 1]) {
            throw IllegalArgumentException("baseUrl must end in /: $httpUrl")
        }
        converterFactories.add(Sg.a_2(moshi))
        val callbackExecutor = K_2.a
        val platform = K_2.c
        // callAdapterFactories is empty, so this list holds only what platform.a returns for
        // callbackExecutor.
        val allCallAdapterFactories = ArrayList<Any?>(callAdapterFactories)
        val defaultCallAdapterFactories = platform.a(callbackExecutor)
        allCallAdapterFactories.addAll(defaultCallAdapterFactories)
        val defaultConverterFactories = platform.b()
        // Built-in converters first, then the configured ones, then the platform defaults
        val allConverterFactories =
            ArrayList<Any?>(converterFactories.size + 1 + defaultConverterFactories.size)
        allConverterFactories.add(Rg.c_2(0))
        allConverterFactories.addAll(converterFactories)
        allConverterFactories.addAll(defaultConverterFactories)

        val retrofit = A0_2()
        retrofit.a = ConcurrentHashMap<Any, Any>()
        retrofit.b = okHttpClient
        retrofit.c = httpUrl
        // Both factory lists are exposed as unmodifiable views, and the local lists are not
        // modified after this point.
        retrofit.d = Collections.unmodifiableList(allConverterFactories)
        retrofit.e = Collections.unmodifiableList(allCallAdapterFactories)
        retrofit.f = callbackExecutor

        if (!EndpointService::class.java.isInterface) {
            throw IllegalArgumentException("API declarations must be interfaces.")
        }
        // The service interface and all of its super-interfaces must not be generic
        val interfaces = ArrayDeque<Class<*>>(1)
        interfaces.add(EndpointService::class.java)
        // This is a breadth-first walk in which each removed interface queues its own
        // super-interfaces, so ancestors at any depth are checked; EndpointService declares none,
        // so the loop ends after one pass.
        while (!interfaces.isEmpty()) {
            val candidate = interfaces.removeFirst()
            if (candidate.typeParameters.isNotEmpty()) {
                val message = StringBuilder("Type parameters are unsupported on ")
                message.append(candidate.name)
                if (candidate != EndpointService::class.java) {
                    message.append(" which is an interface of ")
                    message.append(EndpointService::class.java.name)
                }
                throw IllegalArgumentException(message.toString())
            }
            Collections.addAll(interfaces, *candidate.interfaces)
        }
        // Every call on endpointService is routed to the Q_2 handler, which is built from the
        // assembled configuration and the service class.
        Proxy.newProxyInstance(
            EndpointService::class.java.classLoader,
            arrayOf<Class<*>>(EndpointService::class.java),
            Q_2(retrofit, EndpointService::class.java)
        ) as EndpointService
    }

    // Issues deleteUserData with appstackId bound to appstack_id; no body is read, so only the
    // status outcome matters.
    override suspend fun fetchAttribution(appstackId: String): Unit = withContext(Dispatchers.IO) {
        val response = endpointService.deleteUserData(
            apiKey = apiKey,
            userAgent = userAgentProvider(),
            appstackId = appstackId
        )
        if (!response.a.k()) {
            when (response.a.d) {
                // 401 and 403 get their own exception type, which lets callers tell rejected
                // credentials apart from other HTTP errors.
                401, 403 -> throw AuthenticationException(response.a.d)
                else -> throw HttpException(response.a.d)
            }
        }
    }

    override suspend fun ensureRegistered(): RemoteConfig = withContext(Dispatchers.IO) {
        val response = endpointService.getConfig(
            apiKey = apiKey,
            userAgent = userAgentProvider()
        )
        if (!response.a.k()) {
            when (response.a.d) {
                401, 403 -> throw AuthenticationException(response.a.d)
                else -> throw HttpException(response.a.d)
            }
        }
        // The response's b value is returned as the RemoteConfig only after the status check
        // passes.
        response.b
    }

    override suspend fun sendEventLog(request: EventServerLogRequest): Unit = withContext(Dispatchers.IO) {
        val response = endpointService.postEvent(
            apiKey = apiKey,
            userAgent = userAgentProvider(),
            payload = request
        )
        if (!response.a.k()) {
            when (response.a.d) {
                401, 403 -> throw AuthenticationException(response.a.d)
                else -> throw HttpException(response.a.d)
            }
        }
    }

    companion object {
        private fun createHttpClient(): G_2 {
            // Log level of the logging interceptor
            val logging = tg.b_2().apply { this.b = 2 }

            val retryInterceptor = RetryInterceptor(
                maxRetries = 5,
                initialDelayMs = 1000,
                maxDelayMs = 30000,
                jitterFactor = 0.25
            )

            // The interceptors are appended to builder.c in this order, logging before retry, and
            // then G_2 is built from the builder.
            val builder = eg.F_2()
            builder.c.add(logging)
            builder.c.add(retryInterceptor)
            return G_2(builder)
        }
    }
}
