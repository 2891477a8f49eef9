/*
 * Lazily builds one Moshi adapter for UTMParameters. It is used both to save and to restore the
 * cached referrer.
 */
package app.attribution2

import com.evdarex.attribution.internal.model.UTMParameters
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

object ReferrerSupport {
    internal val json: Lazy<JsonAdapter<UTMParameters>> =
        lazy { Moshi.Builder().build().adapter(UTMParameters::class.java) }
}
