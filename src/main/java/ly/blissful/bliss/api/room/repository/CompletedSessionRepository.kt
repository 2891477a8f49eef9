/*
 * Saves and removes completed sessions in the local Room database, and maps the DAO's stream of
 * all sessions to a journey's finished ids and total offline seconds.
 */
package ly.blissful.bliss.api.room.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import ly.blissful.bliss.api.dataModals.CompletedSession
import ly.blissful.bliss.api.room.localRoomDb

suspend fun CompletedSession.deleteLocally() {
    localRoomDb.completedSessionDao().remove(this)
}

fun getAllCompletedSessionLocalFlowable() = localRoomDb.completedSessionDao().getAll()

/**
 * reduce throws on an empty list, so callers must check for emptiness first.
 */
private val List<CompletedSession>.combinedPosition: Long
    get() = map { it.position }.reduce { acc, i -> acc + i }

fun getJourneyOfflineCompletedSessionIds(journeyId: String) =
    getAllCompletedSessionLocalFlowable().map { sessions ->
        return@map sessions.filter {
                // Only sessions past 90% progress count as finished.
                it.journeyId == journeyId && it.progress > 0.9
            }.map { it.id }
    }

fun getOfflineCountedSec(): Flow<Long> = getAllCompletedSessionLocalFlowable().map {
    if(it.isNotEmpty()) {
        // Positions 1500 and 2500 sum to 4000, giving 4; integer division truncates.
        return@map it.combinedPosition /1000
    }
    0
}

suspend fun CompletedSession.saveLocally() {
    localRoomDb.completedSessionDao().add(this)
}
