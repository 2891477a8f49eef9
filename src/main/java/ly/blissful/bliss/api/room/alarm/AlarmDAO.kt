/*
 * Room access to the alarms table: a live Flow of all rows, a one-time read, and insert and delete
 * by primary key.
 */
package ly.blissful.bliss.api.room.alarm

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import ly.blissful.bliss.api.dataModals.Alarm

@Dao
interface AlarmDAO {
  @Query("Select * from alarms")
  fun getAll(): Flow<List<Alarm>>

  @Query("Select * from alarms")
  suspend fun getAllOnce(): List<Alarm>

  /**
   * REPLACE overwrites an existing row with the same key.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  suspend fun add(alarm: Alarm): Unit

  @Delete
  suspend fun remove(alarm: Alarm): Unit
}
