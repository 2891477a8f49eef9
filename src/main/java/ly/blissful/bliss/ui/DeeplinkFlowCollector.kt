/*
 * Collects deep link strings. Each non-empty value clears getLastDeepLinkSP, and only values
 * containing "?" are parsed and sent to activity.handleDeepLink.
 */
package ly.blissful.bliss.ui

import android.net.Uri
import kotlinx.coroutines.flow.FlowCollector
import ly.blissful.bliss.common.getLastDeepLinkSP

internal class DeeplinkFlowCollector(
    private val activity: ControllerActivity,
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        if (value.isNotEmpty()) {
            getLastDeepLinkSP = ""
            if (value.contains("?")) activity.handleDeepLink(Uri.parse(value))
        }
    }
}
