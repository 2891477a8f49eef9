/*
 * Room data-access interface for the Alarm table that returns RxJava types: a Flowable for
 * continuous observation, a Single for a one-time read, and Completables for writes, which run
 * only once subscribed.
 */
package ly.blissful.bliss.api.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import ly.blissful.bliss.api.dataModals.Alarm

@Dao
interface AlarmDAO {
    /**
     * The Flowable emits the whole list again each time the Alarm table changes.
     */
    @Query("SELECT * FROM Alarm")
    fun getAll(): Flowable<List<Alarm>>

    /**
     * Emits the current rows once and completes, for callers that need a single read.
     */
    @Query("SELECT * FROM Alarm")
    fun getAllOnce(): Single<List<Alarm>>

    /**
     * REPLACE overwrites a row with the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun add(alarm: Alarm) : Completable

    @Delete
    fun remove(alarm: Alarm) : Completable
}
