/*
 * Forwards unchanged; the JvmName keeps the function from clashing with the isAppUpdateAvailable
 * property's JVM getter of the same name.
 */
package ly.blissful.bliss.common.settingsHelper

/*
 * getUrlFromTypeFormType and isAppUpdateAvailable in the call forms some callers use.
 */

fun TypeFormType.getUrlFromTypeFormType(): String = getUrlFromTypeFormType(this)

@JvmName("isAppUpdateAvailableNow")
fun isAppUpdateAvailable(): Boolean = isAppUpdateAvailable
