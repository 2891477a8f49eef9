/*
 * Routes a deep link Uri. Without a signed-in uid, the link is only stored in getLastDeepLinkSP.
 * Links that carry notificationId are dropped. Otherwise a queryUrl parameter goes to
 * activity.handleUrl, a proPlan parameter goes to handleProPlan, and any other link is checked
 * against activity.deeplinkList.
 */
package ly.blissful.bliss.ui

import android.content.Intent
import android.net.Uri
import ly.blissful.bliss.api.uid
import ly.blissful.bliss.common.getLastDeepLinkSP

internal class ControllerDeepLinkAction(
    private val deepLink: Uri,
    private val activity: ControllerActivity,
) : () -> Unit {

    override fun invoke() {
        if (uid == null) {
            getLastDeepLinkSP = deepLink.toString()
            return
        }
        if (deepLink.getQueryParameter("notificationId") != null) {
            return
        }
        // queryUrl takes priority: proPlan is checked only when queryUrl is absent.
        deepLink.getQueryParameter("queryUrl")?.let { activity.handleUrl(it) } ?: run {
            val isProDeeplink = deepLink.getQueryParameter("proPlan")
            if (isProDeeplink != null) {
                activity.handleProPlan()
            } else {
                // Takes the first entry of deeplinkList that appears as a substring anywhere in
                // the full link string.
                val deepLinkId = activity.deeplinkList.firstOrNull { it in deepLink.toString() }
                if (!deepLinkId.isNullOrEmpty()) {
                    Intent.parseUri(deepLink.toString(), 0)
                }
            }
        }
    }
}
