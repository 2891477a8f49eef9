/*
 * Builds ACTION_SEND intents that share promotional text and, in every helper except shareApp, a
 * cached JPEG. The image helpers all read the same file, images/legends_share_this.jpg under
 * cacheDir, exposed through a FileProvider content URI with read permission granted; nothing here
 * writes that file, so it must be saved there first. Each helper starts its intent directly,
 * without a chooser, sometimes pinned to one app's package, and shows a toast when no activity can
 * handle it.
 */
package ly.blissful.bliss.common

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import java.io.File
import ly.blissful.bliss.R

/**
 * Shares text only, so no content URI or permission flag is needed.
 */
fun shareApp(context: Context) {
    val sendIntent = Intent()
    sendIntent.action = Intent.ACTION_SEND
    sendIntent.type = "text/plain"
    val shareText = "Be an Urban Yogi and join the thousands of people discovering the life-changing power of meditation.\n \u2022 Inhale positivity, exhale stress!\n \u2022 Relax, meditate, sleep and focus effortlessly.\nDownload:- https://share-link.example/invite"
    sendIntent.putExtra(Intent.EXTRA_TEXT, shareText)
    try {
        context.startActivities(arrayOf(sendIntent))
    } catch (e: ActivityNotFoundException) {
        toast("Sharing app have not been installed.")
    }
}



/**
 * Unlike the session and group helpers, always pins the intent to packageName, whatever its value.
 */
fun Context.shareMantraImageWithPackageName(packageName: String) {
    val cachePath = File(cacheDir, "images")
    val newFile = File(cachePath, "legends_share_this.jpg")
    // The authority must match a FileProvider declared by the app and newFile must lie under a
    // path it shares, or getUriForFile throws.
    val contentUri =
        FileProvider.getUriForFile(
            this,
            "com.capitalx.blissfully.FileProvider", newFile
        )
    val shareIntent = Intent(Intent.ACTION_SEND)
    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
    shareIntent.type = "image/jpeg"
    shareIntent.putExtra(Intent.EXTRA_TEXT,  "Be urbanYogi and join me to add some positive moments in our life\nDownload:- https://promo-link.example/app2")
    // Lets the receiving app read contentUri through this intent.
    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    // Needed so the activity can be started from a non-Activity context.
    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    shareIntent.setPackage(packageName)
    try {
        ContextCompat.startActivities(this, arrayOf(shareIntent))
    } catch (e: ActivityNotFoundException) {
        toast("Sharing app have not been installed.")
    }
}

/**
 * sessionId and sessionShareUrl only shape the link text; the image is the same cached file the
 * other helpers share.
 */
fun Context.shareSessionImageWithPackageName(sessionId: String = "", sessionShareUrl: String? = null, packageName: String) {
    val cachePath = File(cacheDir, "images")
    val newFile = File(cachePath, "legends_share_this.jpg")
    val contentUri =
        FileProvider.getUriForFile(
            this,
            "com.capitalx.blissfully.FileProvider", newFile
        )
    // A caller-supplied sessionShareUrl wins; otherwise the link is built from sessionId.
    val sessionLink = sessionShareUrl ?: "https://session-link.example/?sessionId=${sessionId}"
    val message = "Be urbanYogi and join me to add some positive moments in our life\nLink:- $sessionLink"
    val share = Intent(Intent.ACTION_SEND)
    share.putExtra(Intent.EXTRA_STREAM, contentUri)
    share.type = "image/jpeg"
    share.putExtra(Intent.EXTRA_TEXT, message)
    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // An empty packageName leaves the intent unpinned, so any app that accepts image/jpeg can
    // handle it.
    if (packageName.isNotEmpty()) share.setPackage(packageName)
    try {
        ContextCompat.startActivities(this, arrayOf(share))
    } catch (e: ActivityNotFoundException) {
        toast("Sharing app have not been installed.")
    }
}

fun Context.shareGroup(userId: String, firstName: String, packageName: String = "") {
    val cachePath = File(cacheDir, "images")
    val newFile = File(cachePath, "legends_share_this.jpg")
    val contentUri =
        FileProvider.getUriForFile(
            this,
            "com.capitalx.blissfully.FileProvider", newFile
        )

    // userId and firstName are inserted into the query string as given, with no encoding applied.
    val invitationMessage = this.getString(R.string.invite_for_group_text) + " https://invite-link.example/?userId=${userId}&name=${firstName}"
    val shareIntent = Intent(Intent.ACTION_SEND)
    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
    shareIntent.type = "image/jpeg"
    shareIntent.putExtra(Intent.EXTRA_TEXT, invitationMessage)
    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    if (packageName.isNotEmpty()) shareIntent.setPackage(packageName)

    try {
        ContextCompat.startActivities(this, arrayOf(shareIntent))
    } catch (e: ActivityNotFoundException) {
        // The only helper here whose toast text comes from a string resource.
        toast(this.getString(R.string.sharing_app_not_installed))
    }
}

/**
 * Same flow as shareMantraImageWithPackageName, but with the app1 link and no package pinning.
 */
fun Context.shareAppWithImage() {
    val cachePath = File(cacheDir, "images")
    val newFile = File(cachePath, "legends_share_this.jpg")
    val contentUri =
        FileProvider.getUriForFile(
            this,
            "com.capitalx.blissfully.FileProvider", newFile
        )
    val shareIntent = Intent(Intent.ACTION_SEND)
    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
    shareIntent.type = "image/jpeg"
    shareIntent.putExtra(Intent.EXTRA_TEXT,  "Be urbanYogi and join me to add some positive moments in our life\nDownload:- https://promo-link.example/app1")
    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        ContextCompat.startActivities(this, arrayOf(shareIntent))
    } catch (e: ActivityNotFoundException) {
        toast("Sharing app have not been installed.")
    }
}

/**
 * Uses the shared appContext instead of a receiver, so it can be called without a Context at hand.
 */
fun shareAppWithImage(description: String, giftType: String? = null) {
    val cachePath = File(appContext.cacheDir, "images")
    val newFile = File(cachePath, "legends_share_this.jpg")
    val contentUri =
        FileProvider.getUriForFile(
            appContext,
            "com.capitalx.blissfully.FileProvider", newFile
        )
    var message = "$description \n\nDownload:- https://promo-link.example/app2"
    // Any non-null giftType switches the link to endgift; null keeps app2.
    if (giftType != null)
        message = "$description \n\nDownload:- https://promo-link.example/endgift"

    val shareIntent = Intent(Intent.ACTION_SEND)
    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
    shareIntent.type = "image/jpeg"
    shareIntent.putExtra(Intent.EXTRA_TEXT,  message)
    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        ContextCompat.startActivities(appContext, arrayOf(shareIntent))
    } catch (e: ActivityNotFoundException) {
        toast("Sharing app have not been installed.")
    }
}
