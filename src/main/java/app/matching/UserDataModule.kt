/*
 * Shared Moshi adapter for UserData, built lazily on first access and reused afterwards.
 */
package app.matching

import com.evdarex.attribution.internal.model.UserData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

internal object UserDataModule {
    val userDataAdapter: Lazy<JsonAdapter<UserData>> = lazy {
        val moshi = Moshi.Builder().build()
        moshi.adapter(UserData::class.java)
    }
}
