/*
 * Posts an event log request and maps non-2xx replies to typed exceptions, returning nothing on
 * success.
 */
package com.evdarex.attribution.internal.network

import com.evdarex.attribution.AuthenticationException
import com.evdarex.attribution.HttpException
import com.evdarex.attribution.internal.model.EventServerLogRequest

internal suspend fun RetrofitClient.postEventRequest(request: EventServerLogRequest) {
    val response = endpointService.postEvent(
        apiKey,
        userAgentProvider(),
        request,
    )
    val statusCode = response.raw().code
    if (!response.raw().isSuccessful) {
        // 401 and 403 become AuthenticationException, and any other failing code becomes
        // HttpException. Unlike the config fetch, the response body is never read.
        if (statusCode == 401 || statusCode == 403) {
            throw AuthenticationException(statusCode)
        }
        throw HttpException(statusCode)
    }
}
