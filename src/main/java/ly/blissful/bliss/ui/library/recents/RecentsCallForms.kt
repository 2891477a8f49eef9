/*
 * Flattens each loaded list of recent sessions into one mixed list of String headers and session
 * rows for a single adapter.
 */
package ly.blissful.bliss.ui.library.recents

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import ly.blissful.bliss.common.formatAsDateMonthDay

/**
 * The list form the older RecentsFragment binds to: the recent sessions (newest played first) with
 * a date header (a String) before the first session of each day they were last played on.
 */
val RecentsViewModel.recentSessionsObs: Flow<List<Any>>
    get() = recentsSessions.mapNotNull { it.unwrappedData }.map { sessions ->
        val rows = mutableListOf<Any>()
        sessions.forEach { session ->
            val header = session.client.lastPlayed.formatAsDateMonthDay()
            // The check compares against the latest header, not just the previous row, so sessions
            // on the same day share one header. For example, days A, A, B give A, s1, s2, B, s3. A
            // day that comes back after a different day gets a new header.
            if (rows.lastOrNull { it is String } != header) rows.add(header)
            rows.add(session)
        }
        rows
    }
