package ly.blissful.bliss.ui.commons.player

import android.content.Context
import android.content.Intent
import ly.blissful.bliss.R
import ly.blissful.bliss.common.getDynamicLink
import ly.blissful.bliss.common.getRandomEmoji

/**
 * The chooser is started only inside the getDynamicLink callback, so nothing is shared until a
 * short link comes back; the link is appended after the formatted text.
 */
fun Context.shareGroupSession(userId: String, firstName: String, emoji: String = getRandomEmoji()) {
    val path = "https://share.example/?userId=$userId"
    getDynamicLink(path) { shortLink ->
        val text = getString(R.string.invite_for_group_text, emoji) + shortLink
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_TEXT, text)
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The receiver may be a non-Activity Context, which needs NEW_TASK to start an activity.
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Any failure to open the chooser is only printed; the user sees nothing.
        try {
            startActivity(Intent.createChooser(sendIntent, getString(R.string.share_via)))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
