// Stand-in for the Goonj audio player library (not served on Maven Central): one shared player with
// a track queue. No sound is made: while playing, the position advances with the clock
// (SystemClock.elapsedRealtime), pausing stops it, and reaching the track's duration (read from the
// media by ExoPlayer's extractors) ends the track and moves to the next one. State goes out as
// flows, and a playback notification opens the app's activity.
package ai.rever.goonj

import ai.rever.goonj.download.GoonjDownloads
import ai.rever.goonj.models.Track
import ai.rever.goonj.util.DOWNLOAD_CHANNEL_ID
import ai.rever.goonj.util.DOWNLOAD_NOTIFICATION_ID
import ai.rever.goonj.util.PLAYBACK_CHANNEL_ID
import ai.rever.goonj.util.PLAYBACK_NOTIFICATION_ID
import ai.rever.goonj.util.launchSuspendFunction
import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import java.util.Date
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

object Goonj {
    private const val TICK_MS = 1_000L

    internal var application: Application? = null
        private set
    private var activityIntent: Intent? = null

    var imageLoader: ((Application, Track, (Bitmap) -> Unit) -> Unit)? = null
    var iconWhileDownload: Int = android.R.drawable.stat_sys_download
    var autoplay: Boolean = true

    private var smallIcon: Int = android.R.drawable.ic_media_play
    private var sessionSmallIcon: Int? = null
    private var largeIcon: Bitmap? = null

    private val tracks = ArrayList<Track>()
    private var currentIndex = -1

    /** Clock reading at which the position was last synced while playing. */
    private var syncedAt = 0L
    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            onTick()
        }
    }

    private val playerStateMutable = MutableStateFlow(GoonjPlayerState.IDLE)
    val playerStateFlow: StateFlow<GoonjPlayerState> = playerStateMutable
    val playerState: GoonjPlayerState get() = playerStateMutable.value

    private val currentTrackMutable =
        MutableSharedFlow<Track?>(replay = 1, extraBufferCapacity = 64, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /** The current track, sent again on every change and about once a second while playing. */
    val currentTrackFlow: SharedFlow<Track?> = currentTrackMutable

    private val trackCompletionMutable =
        MutableSharedFlow<Track?>(extraBufferCapacity = 64, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /** Each track once, when it ends or is finished. */
    val trackCompletionFlow: SharedFlow<Track?> = trackCompletionMutable

    val trackList: List<Track> @Synchronized get() = tracks.toList()

    /** Stays set after the track is finished, until a new session or track replaces it. */
    val currentTrack: Track? @Synchronized get() = tracks.getOrNull(currentIndex)

    var lastCompletedTrack: Track? = null
        private set

    val trackPosition: Long
        @Synchronized get() {
            syncPosition()
            return currentTrack?.state?.position ?: 0L
        }

    init {
        currentTrackMutable.tryEmit(null)
    }

    /** Registering again only replaces the notification's target. */
    @Synchronized
    fun register(application: Application, activityIntent: Intent) {
        this.application = application
        this.activityIntent = activityIntent
        NotificationManagerCompat.from(application).createNotificationChannelsCompat(
            listOf(
                NotificationChannelCompat.Builder(PLAYBACK_CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW)
                    .setName("Playback").build(),
                NotificationChannelCompat.Builder(DOWNLOAD_CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW)
                    .setName("Downloads").build(),
            )
        )
    }

    /** Stops playback and removes the notification; the queue is kept. */
    @Synchronized
    fun unregister() {
        if (playerState == GoonjPlayerState.PLAYING) pause()
        application?.let { NotificationManagerCompat.from(it).cancel(PLAYBACK_NOTIFICATION_ID) }
    }

    @Synchronized
    fun changeActivityIntentForNotification(intent: Intent) {
        activityIntent = intent
        updateNotification()
    }

    /** The forward/replay settings are accepted; this stand-in draws no such buttons. */
    fun customiseNotification(
        showForwardReplayButtons: Boolean,
        isIndeterminate: Boolean,
        replayDuration: Long,
        forwardDuration: Long,
        smallIcon: Int,
    ) {
        this.smallIcon = smallIcon
        updateNotification()
    }

    internal fun customizeNotification(
        forceOverride: Boolean,
        forwardStepTime: Int,
        backwardStepTime: Int,
        smallIconDrawable: Int,
    ) {
        sessionSmallIcon = smallIconDrawable
        updateNotification()
    }

    fun isDownloaded(trackId: String): Boolean = GoonjDownloads.isDownloaded(trackId)

    fun isDownloading(trackId: String): Boolean = GoonjDownloads.isDownloading(trackId)

    /** Stops what is playing and empties the queue. */
    @Synchronized
    fun startNewSession() {
        stopClock()
        tracks.clear()
        currentIndex = -1
        sessionSmallIcon = null
        largeIcon = null
        playerStateMutable.value = GoonjPlayerState.IDLE
        currentTrackMutable.tryEmit(null)
        application?.let { NotificationManagerCompat.from(it).cancel(PLAYBACK_NOTIFICATION_ID) }
    }

    /** Queues the track; with nothing current, it becomes the current track, ready to play. */
    @Synchronized
    fun addTrack(track: Track) {
        track.state.index = tracks.size
        track.state.addedAt = Date()
        tracks.add(track)
        readDuration(track)
        if (currentIndex == -1 || currentTrack?.state?.completedAt != null && playerState != GoonjPlayerState.PLAYING) {
            makeCurrent(tracks.size - 1)
        }
    }

    /** Plays the current track; a finished track stays finished. */
    @Synchronized
    fun resume() {
        val track = currentTrack ?: return
        if (track.state.completedAt != null || playerState == GoonjPlayerState.PLAYING) return
        if (track.state.playedAt == null) track.state.playedAt = Date()
        syncedAt = SystemClock.elapsedRealtime()
        playerStateMutable.value = GoonjPlayerState.PLAYING
        handler.removeCallbacks(tick)
        handler.postDelayed(tick, TICK_MS)
        emitCurrent()
    }

    @Synchronized
    fun pause() {
        if (playerState != GoonjPlayerState.PLAYING) return
        syncPosition()
        stopClock()
        playerStateMutable.value = GoonjPlayerState.PAUSED
        emitCurrent()
    }

    /** Negative positions start the track over; a position past the end ends it. */
    @Synchronized
    fun seekTo(positionMs: Long) {
        val track = currentTrack ?: return
        if (track.state.completedAt != null) return
        syncPosition()
        track.state.position = positionMs.coerceAtLeast(0L)
        syncedAt = SystemClock.elapsedRealtime()
        if (!endIfDone(track)) emitCurrent()
    }

    /**
     * Ends the current track where it stands: it is reported on trackCompletionFlow and becomes
     * lastCompletedTrack. With autoplay the next queued track starts. Finishing a track that has
     * already ended does nothing.
     */
    @Synchronized
    fun finishTrack() {
        val track = currentTrack ?: return
        if (track.state.completedAt != null) return
        syncPosition()
        val wasPlaying = playerState == GoonjPlayerState.PLAYING
        stopClock()
        track.state.completedAt = Date()
        lastCompletedTrack = track
        playerStateMutable.value = GoonjPlayerState.IDLE
        trackCompletionMutable.tryEmit(track)
        val next = currentIndex + 1
        if (autoplay && next < tracks.size) {
            makeCurrent(next)
            if (wasPlaying) resume()
        } else {
            emitCurrent()
        }
    }

    internal fun showDownloadNotification(track: Track, downloading: Boolean) {
        val app = application ?: return
        val manager = NotificationManagerCompat.from(app)
        if (!downloading) {
            manager.cancel(DOWNLOAD_NOTIFICATION_ID)
            return
        }
        val notification = NotificationCompat.Builder(app, DOWNLOAD_CHANNEL_ID)
            .setSmallIcon(iconWhileDownload)
            .setContentTitle(track.title)
            .setProgress(0, 0, true)
            .setOngoing(true)
            .build()
        if (manager.areNotificationsEnabled()) manager.notify(DOWNLOAD_NOTIFICATION_ID, notification)
    }

    private fun makeCurrent(index: Int) {
        currentIndex = index
        largeIcon = null
        val track = tracks[index]
        playerStateMutable.value = GoonjPlayerState.PAUSED
        emitCurrent()
        val app = application ?: return
        imageLoader?.invoke(app, track) { bitmap ->
            if (currentTrack === track) {
                largeIcon = bitmap
                updateNotification()
            }
        }
    }

    private fun onTick() {
        synchronized(this) {
            if (playerState != GoonjPlayerState.PLAYING) return
            syncPosition()
            val track = currentTrack ?: return
            if (!endIfDone(track)) {
                currentTrackMutable.tryEmit(track)
                handler.postDelayed(tick, TICK_MS)
            }
        }
    }

    /** Moves the playing track's position on by the time passed since the last sync. */
    private fun syncPosition() {
        if (playerState != GoonjPlayerState.PLAYING) return
        val track = currentTrack ?: return
        val now = SystemClock.elapsedRealtime()
        track.state.position += now - syncedAt
        syncedAt = now
    }

    /** Ends the track once its position reaches a known duration. */
    private fun endIfDone(track: Track): Boolean {
        val duration = track.state.duration
        if (duration <= 0 || track.state.position < duration) return false
        track.state.position = duration
        finishTrack()
        return true
    }

    private fun stopClock() {
        handler.removeCallbacks(tick)
    }

    private fun emitCurrent() {
        currentTrackMutable.tryEmit(currentTrack)
        updateNotification()
    }

    /** Reads the duration off the main thread: from the offline copy when there is one. */
    private fun readDuration(track: Track) {
        val app = application ?: return
        val uri = GoonjDownloads.file(track.id)?.takeIf { it.isFile }?.let { Uri.fromFile(it) } ?: Uri.parse(track.url)
        launchSuspendFunction {
            val duration = TrackDurationReader.durationMs(app, uri)
            if (duration > 0) {
                synchronized(this@Goonj) {
                    syncPosition()
                    track.state.duration = duration
                    if (currentTrack === track && !endIfDone(track)) emitCurrent()
                }
            }
        }
    }

    private fun updateNotification() {
        val app = application ?: return
        val manager = NotificationManagerCompat.from(app)
        val track = currentTrack
        if (track == null || track.state.completedAt != null) {
            manager.cancel(PLAYBACK_NOTIFICATION_ID)
            return
        }
        val builder = NotificationCompat.Builder(app, PLAYBACK_CHANNEL_ID)
            .setSmallIcon(sessionSmallIcon ?: smallIcon)
            .setContentTitle(track.title)
            .setContentText(track.artistName)
            .setLargeIcon(largeIcon)
            .setOngoing(playerState == GoonjPlayerState.PLAYING)
            .setSilent(true)
        activityIntent?.let {
            builder.setContentIntent(
                PendingIntent.getActivity(app, 0, it, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            )
        }
        if (manager.areNotificationsEnabled()) manager.notify(PLAYBACK_NOTIFICATION_ID, builder.build())
    }
}
