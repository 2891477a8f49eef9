/*
 * Room data-access interface for CompletedSession rows, pairing an observable read of the whole
 * table with insert and delete calls that return Completables and run only once subscribed.
 */
package ly.blissful.bliss.api.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Completable
import io.reactivex.Flowable
import ly.blissful.bliss.api.dataModals.CompletedSession

@Dao
interface CompletedSessionDAO {
    /**
     * The list is emitted again after each add or remove.
     */
    @Query("SELECT * FROM CompletedSession")
    fun getAll(): Flowable<List<CompletedSession>>

    /**
     * A duplicate primary key replaces the stored session rather than raising a conflict.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun add(completedSession: CompletedSession) : Completable

    @Delete
    fun remove(completedSession: CompletedSession) : Completable
}
