/*
 * Keeps a volatile cached advertising ID and a loaded flag, bound to a Context.
 */
package app.attribution2

import android.content.Context

class AdvertisingIdProvider(private val context: Context) : GaidProvider {

    @Volatile
    private var cachedGaid: String? = null

    @Volatile
    private var gaidLoaded = false

    companion object
}
