/*
 * Fetches the remote config and maps failures to typed exceptions: 401 or 403 become
 * AuthenticationException, and other non-2xx codes become HttpException.
 */
package com.evdarex.attribution.internal.network

import com.evdarex.attribution.AuthenticationException
import com.evdarex.attribution.HttpException
import com.evdarex.attribution.internal.model.RemoteConfig

internal suspend fun RetrofitClient.fetchRemoteConfig(): RemoteConfig {
    val response = endpointService.getConfig(apiKey, userAgentProvider())
    val statusCode = response.raw().code
    if (!response.raw().isSuccessful) {
        if (statusCode == 401 || statusCode == 403) {
            throw AuthenticationException(statusCode)
        }
        throw HttpException(statusCode)
    }
    // A 2xx reply with a null body, for example 204, also throws HttpException carrying that
    // success code.
    return response.body() ?: throw HttpException(statusCode)
}
