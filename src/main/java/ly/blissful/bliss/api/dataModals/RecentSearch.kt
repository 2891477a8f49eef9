/*
 * Recent search entry holding its text, a type tag and its creation time.
 */
package ly.blissful.bliss.api.dataModals

import java.util.Date

const val recentSearchModel = "recentSearchModel"

data class RecentSearch(
    val text: String = "",
    val objectType: String = recentSearchModel,
    val lastUpdated: Date = Date()
)
