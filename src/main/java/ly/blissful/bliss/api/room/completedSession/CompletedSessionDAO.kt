/*
 * Room access to completed_session: a Flow of all rows that emits again on each change, an insert
 * that replaces rows with the same key, and a delete by key.
 */
package ly.blissful.bliss.api.room.completedSession

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import ly.blissful.bliss.api.dataModals.CompletedSession

@Dao
interface CompletedSessionDAO {
  @Query("Select * from completed_session")
  fun getAll(): Flow<List<CompletedSession>>

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  suspend fun add(completedSession: CompletedSession): Unit

  @Delete
  suspend fun remove(completedSession: CompletedSession): Unit
}
