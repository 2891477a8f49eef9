/*
 * Reads install referrer details from the OneStore clients on the IO dispatcher and turns them
 * into a OneStoreReferrerInfoDto. request() closes the clients when its call ends, and close()
 * closes them as well; any failure or missing required field gives null.
 */
package co.ab180.airbridge.core.collecting.installreferrer.runner

import android.content.Context
import co.ab180.airbridge.core.collecting.installreferrer.dto.OneStoreReferrerInfoDto
import co.ab180.airbridge.core.thirdparty.onestore.installreferrer.OneStoreInstallReferrerClients
import co.ab180.airbridge.core.thirdparty.onestore.installreferrer.ReferrerDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.io.use

internal class OneStoreInstallReferrerRunnerImpl(
    context: Context,
) : OneStoreInstallReferrerRunner {
    private val clients = OneStoreInstallReferrerClients(context)

    override suspend fun request(): OneStoreReferrerInfoDto? = withContext(Dispatchers.IO) {
        try {
            val referrerDetails: ReferrerDetails = clients.use { clients ->
                clients.request()
            } ?: return@withContext null
            // PID and install referrer are required, so if either is null the whole result is
            // null, while both timestamps pass through unchanged.
            OneStoreReferrerInfoDto(
                oneStorePid = referrerDetails.oneStorePID ?: return@withContext null,
                installReferrer = referrerDetails.installReferrer ?: return@withContext null,
                referrerClickTimestampSeconds = referrerDetails.referrerClickTimestampSeconds,
                installBeginTimestampSeconds = referrerDetails.installBeginTimestampSeconds
            )
        } catch (e: Exception) {
            null
        }
    }

    override fun close() {
        clients.close()
    }
}
