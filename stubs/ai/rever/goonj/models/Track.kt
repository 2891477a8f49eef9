// Stand-in for the Goonj audio player library (not served on Maven Central): a queued audio track,
// its playback state, and its offline copy.
package ai.rever.goonj.models

import ai.rever.goonj.download.GoonjDownloads
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.offline.Download
import io.reactivex.Flowable
import java.util.Date

class Track(
    val id: String = "",
    val url: String = "",
    val title: String = "",
    val artist: String = "",
    val artwork: String = "",
    val localConfig: Bundle = Bundle(),
    val isHlsActive: Boolean = false,
    val state: TrackState = TrackState(),
) : Parcelable {
    val artistName: String get() = artist
    val imageUrl: String get() = artwork
    val extras: Bundle get() = localConfig

    var hasJoinedLiveSession: Boolean = false
    var liveSessionId: String = ""

    /** The offline copy: queued, downloading, failed or completed; null when there is none. */
    val download: Download? get() = GoonjDownloads.download(id)

    /** Emits true while this track's download is queued or running, false when it stops. */
    val isDownloadActiveFlowable: Flowable<Boolean> get() = GoonjDownloads.isActiveFlowable(id)

    fun requestDownload() = GoonjDownloads.request(this)

    fun removeDownload() = GoonjDownloads.remove(id)

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readBundle(Track::class.java.classLoader)!!,
        parcel.readInt() == 1,
        TrackState(parcel),
    ) {
        hasJoinedLiveSession = parcel.readInt() == 1
        liveSessionId = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(url)
        parcel.writeString(title)
        parcel.writeString(artist)
        parcel.writeString(artwork)
        parcel.writeBundle(localConfig)
        parcel.writeInt(if (isHlsActive) 1 else 0)
        state.writeToParcel(parcel)
        parcel.writeInt(if (hasJoinedLiveSession) 1 else 0)
        parcel.writeString(liveSessionId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Track> {
        override fun createFromParcel(parcel: Parcel): Track = Track(parcel)

        override fun newArray(size: Int): Array<Track?> = arrayOfNulls(size)
    }
}

/**
 * Times are in milliseconds. duration is C.TIME_UNSET until the player has read it from the media.
 * playedAt marks one play-through: it is set when the track starts playing from the beginning.
 */
class TrackState(
    var position: Long = 0L,
    var duration: Long = C.TIME_UNSET,
    var playedAt: Date? = null,
    var addedAt: Date? = null,
    var completedAt: Date? = null,
    var index: Int = 0,
) {
    /** Share of the track played, 1.0 at the end; 0.0 while the duration is unknown. */
    val progress: Double
        get() = if (duration > 0) position.toDouble() / duration else 0.0

    /** True within the last ALMOST_FINISHED_MS of a track of known duration. */
    @get:JvmName("almostFinished")
    val isAlmostFinished: Boolean
        get() = duration > 0 && duration - position <= ALMOST_FINISHED_MS

    fun isAlmostFinished(): Boolean = isAlmostFinished

    internal constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong().toDate(),
        parcel.readLong().toDate(),
        parcel.readLong().toDate(),
        parcel.readInt(),
    )

    internal fun writeToParcel(parcel: Parcel) {
        parcel.writeLong(position)
        parcel.writeLong(duration)
        parcel.writeLong(playedAt?.time ?: NO_DATE)
        parcel.writeLong(addedAt?.time ?: NO_DATE)
        parcel.writeLong(completedAt?.time ?: NO_DATE)
        parcel.writeInt(index)
    }

    companion object {
        const val ALMOST_FINISHED_MS = 5_000L
        private const val NO_DATE = Long.MIN_VALUE

        private fun Long.toDate(): Date? = if (this == NO_DATE) null else Date(this)
    }
}
