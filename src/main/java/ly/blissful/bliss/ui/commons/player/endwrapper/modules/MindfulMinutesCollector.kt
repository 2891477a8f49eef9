/*
 * Writes each emitted leaderboard state as whole played minutes into the stats card's views, using
 * the singular label only at exactly one minute.
 */
package ly.blissful.bliss.ui.commons.player.endwrapper.modules

import kotlinx.coroutines.flow.FlowCollector
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.LeaderboardItem

internal class MindfulMinutesCollector(private val fragment: ShareStatsCardFragment): FlowCollector<FirestoreState<LeaderboardItem>> {
    override suspend fun emit(value: FirestoreState<LeaderboardItem>) {
        // Integer division truncates, so 119 seconds shows 1, and missing data shows 0.
        val totalTimeMins = (value.unwrappedData?.currentPlayedSec ?: 0L) / 60
        fragment.binding?.mindfulMins?.text = totalTimeMins.toString()
        if (totalTimeMins == 1L) fragment.binding?.tvMindfulMinText?.text = "mindful\nminute" else fragment.binding?.tvMindfulMinText?.text = "mindful\nminutes"
    }
}
