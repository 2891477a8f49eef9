/*
 * Wraps the Room alarm DAO in Rx types that run on the IO scheduler and deliver on the Android
 * main thread, and turns the alarm query into a Flow of loading, success and failed states.
 */
package ly.blissful.bliss.api.room.repository

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Alarm
import ly.blissful.bliss.api.room.localRoomDb

val Alarm.saveLocally: Completable
get() = localRoomDb.alarmDao().add(this)
    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

val Alarm.deleteLocally: Completable
    get() =   localRoomDb.alarmDao().remove(this)
    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun getAllAlarmsFromDb(): Flow<FirestoreState<List<Alarm>>> = callbackFlow {

    // Loading goes out first, so collectors see a state before the IO query answers.
    trySend(FirestoreState.loading())

    val subscription = localRoomDb.alarmDao().getAll()
    .subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ alarms ->
            trySend(FirestoreState.success(alarms))
        }, {
            // Uses the error's cause when it is an Exception, otherwise wraps the throwable
            // itself.
            trySend(FirestoreState.failed(it.cause as? Exception ?: Exception(it)))
        })


    // Holds the flow open until collection is cancelled, then disposes the Rx subscription.
    awaitClose {
        subscription.dispose()
    }
}

/**
 * A Single yields one list, unlike the Flow above.
 */
val getAllAlarmsOnce: Single<List<Alarm>>
    get() = localRoomDb.alarmDao().getAllOnce()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
