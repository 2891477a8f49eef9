/*
 * Sets up the Goonj audio player and turns its playback updates into analytics events and track
 * completion. initialize registers the player with a clearTop ControllerActivity intent for its
 * notification and a Glide-backed image loader. subscribePlayerObservables then collects the
 * completion flow, and collects the current-track flow on the main dispatcher. Each current-track
 * update goes through onTrackPlaying. There, the private playedAt markers let each milestone event
 * fire at most once per play start, and lastLoggedSessionInitiatedId lets the session-initiated
 * event be logged once until a completion resets it.
 */
package ly.blissful.bliss.app.initialization

import ai.rever.goonj.Goonj
import ai.rever.goonj.GoonjPlayerState
import ai.rever.goonj.models.Track
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlinx.coroutines.Dispatchers
import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.analytics.logSP30Event
import ly.blissful.bliss.api.analytics.logSP5Event
import ly.blissful.bliss.api.analytics.logSP90Event
import ly.blissful.bliss.api.analytics.logSP9Event
import ly.blissful.bliss.api.analytics.logSessionInitiatedEvent
import ly.blissful.bliss.api.analytics.logTrackEndedEvent
import ly.blissful.bliss.api.components.launchSuspendFunction
import ly.blissful.bliss.api.complete
import ly.blissful.bliss.api.dataModals.categoryId
import ly.blissful.bliss.api.dataModals.journeyId
import ly.blissful.bliss.api.dataModals.session
import ly.blissful.bliss.api.dataModals.source
import ly.blissful.bliss.api.dataModals.tagId
import ly.blissful.bliss.common.clearTop
import ly.blissful.bliss.common.urbanYogiApp
import ly.blissful.bliss.ui.ControllerActivity
import java.util.Date

object PlayerInitializer {

    /**
     * Replaces the notification tap intent with a fresh clearTop ControllerActivity intent, the
     * same kind that initialize passes to register.
     */
    fun updateGoonjPlayerIntent(application: Application){
        Goonj.changeActivityIntentForNotification(Intent(application, ControllerActivity::class.java).clearTop())
    }

    fun initialize(application: Application) {
        Goonj.register(
            application,
            Intent(application, ControllerActivity::class.java).clearTop(),
        )
        Goonj.imageLoader = ::imageLoader
        Goonj.iconWhileDownload = R.drawable.ic_download
        Goonj.customiseNotification(
            showForwardReplayButtons = false,
            isIndeterminate = false,
            replayDuration = 0,
            forwardDuration = 0,
            smallIcon = R.drawable.ic_relax,
        )
    }

    fun subscribePlayerObservables() {
        launchSuspendFunction {
            Goonj.trackCompletionFlow.collect {
                // The id is cleared before the completed track is handled, even when the emitted
                // value is null, so the next playing track can log a new session-initiated event.
                lastLoggedSessionInitiatedId = ""
                if (it != null) {
                    logTrackEndedEvent(it)
                    it.complete()
                }
            }
        }
        launchSuspendFunction(Dispatchers.Main) {
            Goonj.currentTrackFlow.collect { currentTrack ->
                if (currentTrack != null) {
                    onTrackPlaying(currentTrack)
                }
            }
        }
    }

    /**
     * Empty means no session-initiated event is recorded for the current run of play; internal
     * makes it visible across the module.
     */
    internal var lastLoggedSessionInitiatedId = ""

    /**
     * Each marker holds the playedAt of the play for which its event last fired. Comparing against
     * it keeps a milestone from logging again while the same play keeps emitting updates.
     */
    private var lastPoint5StartedAt: Date? = null
    private var lastPoint9StartedAt: Date? = null
    private var lastSP30StartedAt: Date? = null
    private var lastSP90StartedAt: Date? = null
    private var lastFinishedAt: Date? = null

    private fun onTrackPlaying(track: Track) {
        // Logs only when no id is stored and the player is in the PLAYING state, so emissions in
        // any other player state do not count as a start.
        if (lastLoggedSessionInitiatedId.isEmpty() && Goonj.playerState == GoonjPlayerState.PLAYING) {
            lastLoggedSessionInitiatedId = track.id
            logSessionInitiatedEvent(
                track.session,
                track.journeyId,
                track.source,
                track.categoryId,
                track.tagId
            )
        }
        // When progress is above 1.1, the else branch runs instead, and the track is finished from
        // the listed duration rather than from progress.
        if (track.state.progress <= 1.1) {
            if (track.state.progress >= 0.5 && track.state.playedAt != lastPoint5StartedAt) {
                lastPoint5StartedAt = track.state.playedAt
                logSP5Event(track.id, track.title, track.url, track.source, track.categoryId, track.tagId, track.journeyId)
            }
            if (track.state.progress >= 0.9 && track.state.playedAt != lastPoint9StartedAt) {
                lastPoint9StartedAt = track.state.playedAt
                logSP9Event(track.id, track.title, track.url, track.source, track.categoryId, track.tagId, track.journeyId)
            }
            // Position is measured in milliseconds, so these thresholds are 30 and 90 seconds of
            // playback.
            if (track.state.position >= 30_000 && track.state.playedAt != lastSP30StartedAt) {
                lastSP30StartedAt = track.state.playedAt
                logSP30Event(track.id, track.title, track.url, track.source, track.categoryId, track.tagId, track.journeyId)
            }
            if (track.state.position >= 90_000 && track.state.playedAt != lastSP90StartedAt) {
                lastSP90StartedAt = track.state.playedAt
                logSP90Event(track.id, track.title, track.url, track.source, track.categoryId, track.tagId, track.journeyId)
            }
            // With autoplay off, an almost-finished play is finished here, once per playedAt.
            if (!Goonj.autoplay && track.state.isAlmostFinished() && track.state.playedAt != lastFinishedAt) {
                lastFinishedAt = track.state.playedAt
                Goonj.finishTrack()
            }
            // This check has no playedAt guard, so every update with progress from 1.0 through 1.1
            // calls finishTrack again.
            if (track.state.progress >= 1.0) {
                Goonj.finishTrack()
            }
        } else {
            if (RC.handlePrematuredTrackComplete) {
                // The listed duration is in minutes. For example, "10" gives 600,000 ms, so the
                // track finishes once its position passes 595,000 ms while the reported duration
                // is negative. A non-numeric value skips this check.
                val trackDurationEstimate = (track.session.data.details.durationDescription.toLongOrNull() ?: return) * 60_000
                if (
                    track.state.duration < 0 &&
                    trackDurationEstimate - track.state.position < 5000 &&
                    track.state.playedAt != lastFinishedAt
                ) {
                    lastFinishedAt = track.state.playedAt
                    Goonj.finishTrack()
                }
            }
        }
    }

    /**
     * Glide loads the track image as a bitmap and hands it to the Goonj callback. The callback may
     * later also receive the placeholder, so it can run more than once for one request.
     */
    private fun imageLoader(application: Application, track: Track, callback: (Bitmap) -> Unit) {
        Glide.with(application)
            .asBitmap()
            .load(track.imageUrl)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    callback(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    // Falls back to the placeholder image once the loaded bitmap is released.
                    callback(BitmapFactory.decodeResource(urbanYogiApp.resources, R.drawable.placeholder_drawable))
                }
            })
    }
}
