/*
 * Parses an intent's data string as a Uri and passes it to activity.handleDeepLink; an intent
 * without data is ignored.
 */
package ly.blissful.bliss.ui

import android.content.Intent
import android.net.Uri

internal class ControllerIntentAction(
    private val intent: Intent,
    private val activity: ControllerActivity,
) : () -> Unit {

    override fun invoke() {
        intent.dataString?.let { activity.handleDeepLink(Uri.parse(it)) }
    }
}
