/*
 * Bridges the player view model's StateFlows into RxJava 2 Observables through
 * kotlinx-coroutines-rx2. It ties each subscription to a Fragment's lifecycle so the subscription
 * ends at the next pause. The live-session helper reads the current track straight from Goonj, not
 * from the view model.
 */
package ly.blissful.bliss.ui.commons.player

import ai.rever.goonj.Goonj
import ai.rever.goonj.GoonjPlayerState
import ai.rever.goonj.models.Track
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.rx2.asObservable
import ly.blissful.bliss.api.createLiveSession
import ly.blissful.bliss.api.dataModals.getSession
import ly.blissful.bliss.api.dataModals.hasJoinedLiveSession
import ly.blissful.bliss.api.dataModals.liveSessionId
import ly.blissful.bliss.ui.commons.BaseFragment

/**
 * The player view model's states as Rx streams, the form the older Fragment screens
 * (StartWrapperFragment, GoonjPlayerFragment, MenuBottomFragment) read.
 */
val GoonjViewModel.currentTrackObs: Observable<Track>
    get() = currentTrackStateFlow.filterNotNull().asObservable()

/**
 * Unlike currentTrackObs, every state passes through unfiltered. A StateFlow gives each new
 * collector its current value first, so a binder sees the present state at once.
 */
val GoonjViewModel.playerStateObs: Observable<GoonjPlayerState>
    get() = playerStateStateFlow.asObservable()

/**
 * Each emission pairs the Boolean and the Track exactly as the StateFlow holds them.
 */
val GoonjViewModel.trackDownloadStatusObs: Observable<Pair<Boolean, Track>>
    get() = trackDownloadStatusStateFlow.asObservable()

/**
 * A track opened in a group (live) session opens that session's document for the others as the
 * session begins; a track played alone has no live session and nothing happens.
 */
fun GoonjViewModel.requestCreateLiveSession() {
    // With no current track there is nothing to share, so the call returns without doing anything.
    val track = Goonj.currentTrack ?: return
    if (!track.hasJoinedLiveSession) return
    // The session id and the session data both come from the same track, so the live session is
    // created for the track now loaded.
    createLiveSession(track.liveSessionId, getSession(track))
}

/**
 * Runs [onNext] on the main thread for every value of [observable] until the Fragment next pauses
 * (the older screens bind again in each onResumeBind).
 */
fun <T : Any> BaseFragment.onResumeBind(observable: Observable<T>, onNext: (T) -> Unit) {
    // observeOn moves only the delivery of values to the main thread, so onNext may touch views.
    val disposable = observable.observeOn(AndroidSchedulers.mainThread()).subscribe(onNext)
    // Each call adds its own observer holding its own disposable, so one pause disposes every
    // subscription bound since the last resume.
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onPause(owner: LifecycleOwner) {
            disposable.dispose()
            // Every onResumeBind adds a new observer. Removing it here stops observers from piling
            // up on the lifecycle over repeated resume and pause cycles.
            owner.lifecycle.removeObserver(this)
        }
    })
}
