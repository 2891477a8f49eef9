/*
 * Room access object for the userProperties table. Callers can observe every row as a Flow that
 * emits again when the table changes, read the rows once inside a coroutine, insert with
 * replace-on-conflict, or delete a matching entity.
 */
package ly.blissful.bliss.api.room.userProperty

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import ly.blissful.bliss.api.dataModals.UserProperty

@Dao
interface UserPropertyDAO {

    @Query("SELECT * FROM userProperties")
    fun getAll(): Flow<List<UserProperty>>

    @Query("SELECT * FROM userProperties")
    suspend fun getAllOnce(): List<UserProperty>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun add(userProperty: UserProperty)

    @Delete
    suspend fun remove(userProperty: UserProperty)
}
