// Stand-in for Firebase Dynamic Links KTX (not served on Maven Central; the served
// firebase-dynamic-links 18.0.0 has no ktx package, and its short links need Google's server).
// Links are built on this machine in the documented long form
//   <domainUriPrefix>/?link=<encoded deep link>&apn=<Android package>&ibi=<iOS bundle id>
// and the "short" link is that same Uri.
package com.google.firebase.dynamiclinks.ktx

import android.app.Application
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.google.firebase.ktx.Firebase

/** The stand-in's Dynamic Links service, reached as `Firebase.dynamicLinks`. */
object LocalDynamicLinks

val Firebase.dynamicLinks: LocalDynamicLinks
    get() = LocalDynamicLinks

class DynamicLinkBuilder internal constructor() {
    var link: Uri? = null
    var domainUriPrefix: String? = null
    internal var androidPackageName: String? = null
    internal var iosBundleId: String? = null

    internal fun build(): Uri {
        val prefix = requireNotNull(domainUriPrefix) {
            "FDL domain is missing. Set with setDomainUriPrefix() or setDynamicLinkDomain()."
        }
        val builder = Uri.parse(prefix.trimEnd('/') + "/").buildUpon()
        link?.let { builder.appendQueryParameter("link", it.toString()) }
        androidPackageName?.let { builder.appendQueryParameter("apn", it) }
        iosBundleId?.let { builder.appendQueryParameter("ibi", it) }
        return builder.build()
    }
}

/**
 * Holds only the package, while Firebase's Android parameters also take fallbackUrl and
 * minimumVersion.
 */
class AndroidParametersBuilder internal constructor(internal val packageName: String)

/**
 * Likewise holds only the bundle id, without Firebase's appStoreId or minimumVersion.
 */
class IosParametersBuilder internal constructor(internal val bundleId: String)

/** A built long link. */
class LongDynamicLink internal constructor(val uri: Uri)

fun LocalDynamicLinks.dynamicLink(init: DynamicLinkBuilder.() -> Unit): LongDynamicLink =
    LongDynamicLink(DynamicLinkBuilder().apply(init).build())

fun LocalDynamicLinks.shortLinkAsync(init: DynamicLinkBuilder.() -> Unit): Task<ShortDynamicLink> = try {
    val uri = DynamicLinkBuilder().apply(init).build()
    Tasks.forResult(LocalShortDynamicLink(uri))
} catch (e: Exception) {
    Tasks.forException(e)
}

/** Android parameters for this app's package. */
fun DynamicLinkBuilder.androidParameters(init: AndroidParametersBuilder.() -> Unit) {
    androidPackageName = AndroidParametersBuilder(appPackageName()).apply(init).packageName
}

fun DynamicLinkBuilder.iosParameters(bundleId: String, init: IosParametersBuilder.() -> Unit) {
    iosBundleId = IosParametersBuilder(bundleId).apply(init).bundleId
}

private class LocalShortDynamicLink(private val uri: Uri) : ShortDynamicLink {
    override fun getShortLink(): Uri = uri

    override fun getPreviewLink(): Uri = uri.buildUpon().appendQueryParameter("d", "1").build()

    /**
     * This is always empty, since no server checks the link, while Firebase returns the server's
     * warnings here.
     */
    override fun getWarnings(): List<ShortDynamicLink.Warning> = emptyList()
}

private fun appPackageName(): String {
    val context = try {
        FirebaseApp.getInstance().applicationContext
    } catch (e: IllegalStateException) {
        // No default FirebaseApp: ask the running application directly.
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
    }
    return context.packageName
}
