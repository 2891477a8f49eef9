/*
 * Writes each emitted user's streak day count into the stats card, choosing the plural label only
 * when the count exceeds one; a null user or streak takes the singular label.
 */
package ly.blissful.bliss.ui.commons.player.endwrapper.modules

import ly.blissful.bliss.api.dataModals.UserDetails
import kotlinx.coroutines.flow.FlowCollector

internal class StreakDayCollector(private val fragment: ShareStatsCardFragment) : FlowCollector<UserDetails?> {
    override suspend fun emit(value: UserDetails?) {
        fragment.binding?.tvStreakDay?.text = value?.streakDay.toString()
        fragment.binding?.tvStreakText?.text = if ((value?.streakDay ?: 1L) > 1L) "days\nstreak" else "day\nstreak"
    }
}
