/*
 * Progress figures mapped from the DAO's Flow, so they update with the table.
 */
@file:JvmName("CompletedSessionRepositoryKt")

package ly.blissful.bliss.api.room.repository

import kotlinx.coroutines.flow.map
import ly.blissful.bliss.api.dataModals.CompletedSession
import ly.blissful.bliss.api.room.localRoomDb

/**
 * reduce throws on an empty list, which is why getOfflineCountedSec checks first; positions 3000
 * and 2000 sum to 5000, giving 5 there.
 */
private fun List<CompletedSession>.getCombinedPosition() = map { it.position }.reduce { acc, i -> acc + i }

/**
 * Sum of the positions of all locally stored completed sessions, in seconds.
 */
fun getOfflineCountedSec() = getAllCompletedSessionLocalFlowable()
  .map { list -> if (list.isNotEmpty()) list.getCombinedPosition().div(1000) else 0L }

/**
 * A session at exactly 0.9 progress is left out.
 */
fun getJourneyOfflineCompletedSessionIds(journeyId: String) = getAllCompletedSessionLocalFlowable()
  .map { list ->
    list.filter { it.journeyId == journeyId && it.progress > .9 }.map { it.id }
  }

fun getAllCompletedSessionLocalFlowable() = localRoomDb.completedSessionDao().getAll()

suspend fun CompletedSession.saveLocally() = localRoomDb.completedSessionDao().add(this)

suspend fun CompletedSession.deleteLocally() = localRoomDb.completedSessionDao().remove(this)
