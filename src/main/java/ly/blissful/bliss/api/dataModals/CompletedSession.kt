/*
 * Room entity for the completed_session table, with one row per session id. It records progress,
 * position, duration, timestamps and live-session details.
 */
package ly.blissful.bliss.api.dataModals

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(
    tableName = "completed_session",
)
data class CompletedSession(
    @PrimaryKey(autoGenerate = false)
    var id: String = "",
    var type: Int = 1,
    var progress:Double = 0.0,
    var position:Long = 0L,
    var duration:Long = 0L,
    var playedAt:Date = Date(),
    var addedAt:Date = Date(),
    var completedAt:Date = Date(),
    var source:String = "",
    var journeyId:String? = null,
    var joinedLiveSession:Boolean = false,
    var liveSessionId:String = "",
)
