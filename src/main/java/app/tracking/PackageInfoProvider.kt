/*
 * Builds the user-agent string from the app's package name and version name, the SDK's BuildConfig
 * version and the device API level.
 */
package app.tracking

import android.content.Context
import android.os.Build
import com.evdarex.attribution.internal.network.UserAgentBuilder

internal class PackageInfoProvider(
    private val context: Context
) : () -> String {
    override fun invoke(): String {
        // Prefers the application context, falling back to the given context when
        // applicationContext is null.
        val appContext = context.applicationContext ?: context
        val packageName = appContext.packageName
        var versionName: String? = null
        // A failed package lookup is swallowed, so versionName stays null and a user agent is
        // still returned.
        try {
            val packageInfo = appContext.packageManager.getPackageInfo(packageName, 0)
            versionName = packageInfo.versionName
        } catch (t: Throwable) {
            // ignore
        }
        return UserAgentBuilder.buildUserAgent(
            packageName = packageName,
            versionName = versionName,
            sdkVersion = BuildConfig.VERSION_NAME,
            osVersionInt = Build.VERSION.SDK_INT
        )
    }
}
