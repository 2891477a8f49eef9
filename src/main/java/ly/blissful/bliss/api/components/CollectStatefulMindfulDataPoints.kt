/*
 * Turns live updates of one Firestore document into a flow of FirestoreState-wrapped chart points.
 * The flow emits loading first. Each later snapshot is read as a LeaderboardItem and reduced to
 * one DataPoint, and listener errors become failed states. The listener is detached when
 * collection stops.
 */
package ly.blissful.bliss.api.components

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import ly.blissful.bliss.api.dataModals.LeaderboardItem
import ly.blissful.bliss.common.getWeekDayAsLetter
import ly.blissful.bliss.ui.commons.composables.chart.DataPoint
import java.util.Calendar

fun observeStatefulMindfulDataPoints(
    docRef: DocumentReference,
    calendar: Calendar
): Flow<FirestoreState<DataPoint>> = callbackFlow {
    // Sent before the listener is registered, so collectors see loading until the first snapshot
    // or error arrives.
    trySend(FirestoreState.loading())
    val subscription = docRef.addSnapshotListener(object: EventListener<DocumentSnapshot> {
        override fun onEvent(snapshot: DocumentSnapshot?, error: FirebaseFirestoreException?) {
            if (error != null) {
                trySend(FirestoreState.failed(error))
                return
            }
            if (snapshot != null) {
                val data = snapshot.toObject(LeaderboardItem::class.java)
                // Takes the seconds part of updatedOn, or 0 when the document or the field is
                // absent.
                val millis = data?.updatedOn?.seconds ?: 0L
                // The letter comes from the passed calendar, not from the snapshot, so every point
                // in this flow shares it unless the calendar is changed.
                val dayOfWeek = calendar.time.getWeekDayAsLetter()
                // Played seconds shown as minutes
                val mindfulTime = data?.currentPlayedSec?.div(60L) ?: 0L
                val dataPoint = DataPoint(
                    millis,
                    dayOfWeek,
                    mindfulTime
                )
                trySend(FirestoreState.success(dataPoint))
            }
        }
    })
    // Keeps the flow open until the collector cancels, then detaches the Firestore listener.
    awaitClose { subscription.remove() }
}

/**
 * Receiver form, as reference.observeStatefulMindfulDataPoints(calendar).
 */
@JvmName("observeStatefulMindfulDataPointsOf")
fun DocumentReference.observeStatefulMindfulDataPoints(calendar: Calendar) =
    observeStatefulMindfulDataPoints(this, calendar)
