/*
 * Runs a session player screen on top of the Goonj audio player: it mirrors Goonj's current track,
 * player state and the Firestore session into state flows, and decides which screen (loading,
 * start wrapper, player, end wrapper) playerScreenStateFlow shows. Playback follows one path:
 * handleSession or handleSessionFromDeepLink calls requestStart, which checks the lock and pro
 * status and then calls playNewTrack. playNewTrack fetches the track, adds it and calls
 * beginSession, which opens the player, watches for completion and resumes. The three binding
 * collectors start in init and are cancelled and relaunched by reinit. The remaining methods
 * handle user actions (seek, play/pause, favorites, share, download, end) and log analytics as
 * they go.
 */
package ly.blissful.bliss.ui.commons.player

import ai.rever.goonj.Goonj
import ai.rever.goonj.GoonjPlayer
import ai.rever.goonj.GoonjPlayerState
import ai.rever.goonj.download.DownloadState
import ai.rever.goonj.models.Track
import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.viewModelScope
import com.google.android.exoplayer2.offline.Download
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.components.launchSuspendFunction
import ly.blissful.bliss.api.dataModals.Alarm
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.getSession
import ly.blissful.bliss.api.dataModals.isLocked
import ly.blissful.bliss.api.sessionObservable
import ly.blissful.bliss.api.setDownloadState
import ly.blissful.bliss.api.setFavSessionState
import ly.blissful.bliss.api.analytics.logBackwardwardSeekEvent
import ly.blissful.bliss.api.analytics.logDownloadClick
import ly.blissful.bliss.api.analytics.logForwardSeekEvent
import ly.blissful.bliss.api.analytics.logPauseClickedEvent
import ly.blissful.bliss.api.analytics.logPlayClickedEvent
import ly.blissful.bliss.api.analytics.logSessionShareEvent
import ly.blissful.bliss.common.getMsToSec
import ly.blissful.bliss.common.getSmallIcon
import ly.blissful.bliss.common.getVolumeLevel
import ly.blissful.bliss.ui.commons.BaseViewModel
import ly.blissful.bliss.ui.commons.ShareCardActivity

/**
 * Unqualified player calls such as resume, seekTo, currentTrack, playerState and isPro are not
 * defined in this class; they come from GoonjPlayer or BaseViewModel. sessionIdFromExtras is a var
 * so that reinit can change the session that bindCurrentSession observes.
 */
class GoonjViewModel(
    private var sessionIdFromExtras: String?,
    private val sourceFromExtras: String?,
    private val journeyIdFromExtras: String?,
    val skipStartWrapper: Boolean,
    private val categoryId: String?,
    private val tagId: String?,
) : BaseViewModel(), GoonjPlayer {

    /**
     * Set to true only in requestStart, right after onBackPressed, when a locked session is
     * requested and isPro is false.
     */
    val showBillingActivityStateFlow = MutableStateFlow(false)
    /**
     * Starts at LOADING, and handleSession branches on it; only openGoonjPlayer, openStartWrapper
     * and openEndWrapper write it.
     */
    val playerScreenStateFlow = MutableStateFlow(GoonjWrapper.LOADING)

    /**
     * Filled by bindCurrentTrack; null emissions from Goonj leave the last track in place.
     */
    val currentTrackStateFlow = MutableStateFlow<Track?>(null)
    val currentSessionStateFlow = MutableStateFlow<ly.blissful.bliss.api.dataModals.Session?>(null)
    /**
     * Holds the latest download-active flag together with the track it belongs to; starts as false
     * with a blank Track().
     */
    val trackDownloadStatusStateFlow = MutableStateFlow<Pair<Boolean, Track>>(false to Track())
    val playerStateStateFlow = MutableStateFlow(GoonjPlayerState.IDLE)
    /**
     * Duration and position are copied on every currentTrackFlow emission, not only when the track
     * id changes.
     */
    val trackDurationStateFlow = MutableStateFlow(0L)
    val currentPositionStateFlow = MutableStateFlow(0L)

    var isReminderSet = false
    private var sourceFromDeepLink: String? = null
    private var journeyIdFromDeepLink: String? = null
    private var sessionIdFromDeepLink: String? = null

    var ignoreOnResumeCall = false
    //Sleep Mode
    var isSleepModeActive = false
    /**
     * Set to true in init and cleared only by handleSessionFromDeepLink; the else branch of
     * handleSession acts only while it is true.
     */
    private var deepLinkNotReceived = false
    /**
     * Computed once when the view model is built from Goonj's current track; download() does not
     * update it.
     */
    var downloadState = getDownloadSwitchState()

    val playerWrapperAlarm = Alarm().apply {
        type = "type_meditation"
    }

    /**
     * Set to true at construction and each time a session begins; this class never sets it to
     * false.
     */
    var shouldRestart = true

    /**
     * These handles let reinit cancel the old collectors before relaunching; without that, the old
     * and new collectors would both write into the same state flows.
     */
    private var currentTrackJob: Job? = null
    private var playerStateJob: Job? = null
    private var currentSessionJob: Job? = null

    init {
        deepLinkNotReceived = true
        shouldRestart = true
        bindCurrentTrack()
        bindPlayerState()
        bindCurrentSession()
    }

    /**
     * Each call cancels the earlier collectors and launches a new set in viewModelScope.
     */
    fun reinit(sessionIdFromExtras: String? = null) {
        // Must be assigned before rebinding, because bindCurrentSession reads this field when it
        // launches; a null argument makes it observe "unknown".
        this.sessionIdFromExtras = sessionIdFromExtras
        currentTrackJob?.cancel()
        playerStateJob?.cancel()
        currentSessionJob?.cancel()
        bindCurrentTrack()
        bindPlayerState()
        bindCurrentSession()
    }

    /**
     * map copies every non-null track, with its position and duration, into the state flows, and
     * only then does distinctUntilChangedBy pass tracks with a new id to collectLatest. When a new
     * id arrives, collectLatest cancels the previous track's download watcher. Example: emissions
     * A(pos 0), A(pos 5000), B update the position three times but start download watching only
     * for A and then for B.
     */
    private fun bindCurrentTrack() {
        currentTrackJob = viewModelScope.launch {
            Goonj.currentTrackFlow.map {
                if (it != null) {
                    currentTrackStateFlow.value = it
                    currentPositionStateFlow.value = it.state.position
                    trackDurationStateFlow.value = it.state.duration
                }
                it
            }.distinctUntilChangedBy { it?.id }.collectLatest {
                if (it != null) {
                    // The reactive stream is turned into a flow; null items are skipped, so the
                    // pair keeps its last value.
                    it.isDownloadActiveFlowable?.asFlow()?.collect { downloading ->
                        if (downloading != null) {
                            trackDownloadStatusStateFlow.value = downloading to it
                        }
                    }
                }
                it
            }
        }
    }

    private fun bindPlayerState() {
        playerStateJob = viewModelScope.launch {
            Goonj.playerStateFlow.collect {
                playerStateStateFlow.value = it
            }
        }
    }

    /**
     * In LOADING the screen moves only when a session id came from extras, to the player or the
     * start wrapper depending on skipStartWrapper; without an id it stays loading. In PLAYER the
     * session is started, with the source falling back to "deeplink" when none was given.
     */
    fun handleSession() {
        when (playerScreenStateFlow.value) {
            GoonjWrapper.LOADING -> {
                if (sessionIdFromExtras != null) {
                    if (skipStartWrapper) {
                        openGoonjPlayer()
                    } else {
                        openStartWrapper()
                    }
                }
            }
            GoonjWrapper.START -> {
                openStartWrapper()
            }
            GoonjWrapper.PLAYER -> {
                sessionIdFromExtras?.let { sessionIdFromExtras ->
                    sourceFromExtras?.let { source ->
                        requestStart(
                            sessionId = sessionIdFromExtras,
                            source = source,
                            journeyId = journeyIdFromExtras,
                            categoryId = categoryId,
                            tagId = tagId
                        )
                    } ?: requestStart(
                        sessionId = sessionIdFromExtras,
                        source = "deeplink",
                        journeyId = journeyIdFromExtras,
                        categoryId = categoryId,
                        tagId = tagId
                    )
                }
            }
            GoonjWrapper.END -> {
                openEndWrapper()
            }
            else -> {
                // For any other screen value while no deep link has arrived: show the player if a
                // track is already loaded, otherwise call onBackPressed.
                if (deepLinkNotReceived) {
                    deepLinkNotReceived = true
                    if (currentTrack != null) {
                        openGoonjPlayer()
                    } else {
                        onBackPressed()
                    }
                }
            }
        }
    }

    /**
     * If the id matches the loaded track, a PLAYING track only opens the player; any other state
     * restarts it from its session when that session is unlocked or the user is pro. Otherwise the
     * session is loaded through sessionObservable and checked the same way, and an empty id does
     * nothing. In both paths a locked session with isPro false calls onBackPressed and raises
     * showBillingActivityStateFlow.
     */
    private fun requestStart(
        sessionId: String,
        source: String,
        journeyId: String? = null,
        categoryId: String? = null,
        tagId: String? = null
    ) {
        if (sessionId == currentTrack?.id) {
            if (playerState == GoonjPlayerState.PLAYING) {
                openGoonjPlayer()
            } else {
                // getSession maps the loaded track back to its Session; a null result leads to
                // onBackPressed.
                val session = currentTrack?.let { currentTrack ->
                    getSession(currentTrack)
                }
                if (session != null) {
                    if (!session.isLocked()) {
                        playNewTrack(
                            session = session,
                            source = source,
                            journeyId = journeyId,
                            categoryId = categoryId,
                            tagId = tagId
                        )
                    } else if (isPro) {
                        playNewTrack(
                            session = session,
                            source = source,
                            journeyId = journeyId,
                            categoryId = categoryId,
                            tagId = tagId
                        )
                    } else {
                        onBackPressed()
                        showBillingActivityStateFlow.value = true
                    }
                } else {
                    onBackPressed()
                }
            }
        } else {
            if (sessionId.isNotEmpty()) {
                viewModelScope.launch {
                    // Because distinct is decided by sessionId, only the first load of each
                    // session starts playback, and later updates to the same session do not
                    // restart it. Emissions without unwrappedData are ignored.
                    sessionObservable(sessionId).distinctUntilChanged { old, new ->
                        old.unwrappedData?.sessionId == new.unwrappedData?.sessionId
                    }.collect { it ->
                        it.unwrappedData?.let { session ->
                            if (!session.isLocked()) {
                                playNewTrack(
                                    session = session,
                                    source = source,
                                    journeyId = journeyId,
                                    categoryId = categoryId,
                                    tagId = tagId
                                )
                            } else if (isPro) {
                                playNewTrack(
                                    session = session,
                                    source = source,
                                    journeyId = journeyId,
                                    categoryId = categoryId,
                                    tagId = tagId
                                )
                            } else {
                                onBackPressed()
                                showBillingActivityStateFlow.value = true
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * startNewSession runs first. Only when the session has tags is the notification customized,
     * with 15 * 1000 = 15000 ms seek steps and a small icon chosen from those tags. addTrack and
     * beginSession run inside the getTrackWithAuthenticatedUrl callback, so playback starts only
     * once that call delivers the track.
     */
    private fun playNewTrack(
        session: Session,
        source: String,
        journeyId: String? = null,
        categoryId: String? = null,
        tagId: String? = null
    ) {
        startNewSession()
        if (session.data.tags.isNotEmpty()) {
            val smallIcon = session.data.tags.getSmallIcon()
            customizeNotification(
                forceOverride = false,
                forwardStepTime = 15 * 1000,
                backwardStepTime = 15 * 1000,
                smallIconDrawable = smallIcon
            )
        }
        session.getTrackWithAuthenticatedUrl(source, journeyId, categoryId, tagId) {
            addTrack(it)
            beginSession()
        }
    }

    /**
     * Stores the deep-link values and clears deepLinkNotReceived, which turns off the fallback
     * branch in handleSession; a null source becomes "link".
     */
    fun handleSessionFromDeepLink(
        sessionId: String,
        source: String?,
        journeyId: String?
    ) {
        deepLinkNotReceived = false
        sessionIdFromDeepLink = sessionId
        sourceFromDeepLink = source
        journeyIdFromDeepLink = journeyId
        source?.let {
            requestStart(sessionId = sessionId, source = source, journeyId = journeyId)
        } ?: requestStart(
            sessionId = sessionId,
            source = "link",
            journeyId = journeyId
        )

    }

    fun openGoonjPlayer() {
        playerScreenStateFlow.value = GoonjWrapper.PLAYER
    }

    private fun openStartWrapper() {
        playerScreenStateFlow.value = GoonjWrapper.START
    }

    fun openEndWrapper() {
        playerScreenStateFlow.value = GoonjWrapper.END
    }

    /**
     * Without autoplay, any almost-finished track opens the end wrapper; with autoplay, only the
     * last track in trackList does. Example: with 3 tracks, index 2 gives 2 + 1 == 3 and opens it,
     * while index 1 does not. beginSession calls this each time a session starts.
     */
    private fun subscribeTrackCompletion() {
        launchSuspendFunction {
            trackCompletionObservable.collect {
                if (it != null) {
                    if (!autoplay) {
                        if (it.state.isAlmostFinished) {
                            openEndWrapper()
                        }
                    } else {
                        if (it.state.isAlmostFinished && it.state.index + 1 == trackList.size) {
                            openEndWrapper()
                        }
                    }
                }
            }
        }
    }

    /**
     * Observes the session id held at bind time; only Success states with non-null data update
     * currentSessionStateFlow.
     */
    private fun bindCurrentSession() {
        currentSessionJob = viewModelScope.launch {
            sessionObservable(sessionIdFromExtras ?: "unknown").collect {
                if (it is FirestoreState.Success) {
                    it.data?.let { session ->
                        currentSessionStateFlow.value = session
                    }
                }
            }
        }
    }

    /**
     * Opens the player and subscribes to completion before playback; resume runs after a 100 ms
     * delay in viewModelScope, once addTrack has already run in playNewTrack.
     */
    private fun beginSession() {
        ignoreOnResumeCall = false
        shouldRestart = true
        openGoonjPlayer()
        subscribeTrackCompletion()
        viewModelScope.launch {
            delay(100)
            resume()
        }
    }

    /**
     * Logs the position before seeking, in whole seconds, then seeks to trackPosition + by (15000
     * ms by default). Example: at 20000 ms the target is 35000 ms.
     */
    fun seekForward(by: Long = 15 * 1000) {
        logForwardSeekEvent(trackPosition.getMsToSec().toInt())
        seekTo(trackPosition + by)
    }

    /**
     * Mirrors seekForward: logs the current second, then seeks to trackPosition - by; the default
     * step is also 15000 ms.
     */
    fun seekBackward15s(by: Long = 15 * 1000) {
        logBackwardwardSeekEvent(trackPosition.getMsToSec().toInt())
        seekTo(trackPosition - by)
    }

    /**
     * Any state other than PLAYING resumes; both branches log the track progress and the position
     * in seconds with source "player".
     */
    fun togglePlayPause() {
        if (playerState == GoonjPlayerState.PLAYING) {
            pause()
            logPauseClickedEvent("player", currentTrack?.state?.progress, trackPosition.getMsToSec().toInt())
        } else {
            resume()
            logPlayClickedEvent("player", currentTrack?.state?.progress, trackPosition.getMsToSec().toInt())
        }
    }

    /**
     * Marks the current track's session with source "player"; nothing happens when there is no
     * track or no matching session.
     */
    fun toggleFav(fav: Boolean) {
        currentTrack?.let { track ->
            val session = getSession(track)
            if (session != null)
                setFavSessionState(session, fav, "player")
        }
    }

    /**
     * Uses Goonj.lastCompletedTrack rather than the current track and tags the change "wrapper".
     * It also sets client.fav on the local Session object to now or to null. The lazy delegate
     * resolves the session once, at its first read.
     */
    fun toggleFavorites(isChecked: Boolean) {
        val session by lazy {
            Goonj.lastCompletedTrack?.let { track ->
                getSession(track)
            }
        }
        session?.let { session ->
            setFavSessionState(session, isChecked, "wrapper")
            if (isChecked) {
                session.client.fav = Date()
            } else {
                session.client.fav = null
            }
        }
    }

    /**
     * This overload takes a Context: it resumes and shows the player only when the volume level is
     * above zero; at zero it only resets ignoreOnResumeCall.
     */
    fun beginSession(context: Context) {
        ignoreOnResumeCall = false
        if (context.getVolumeLevel() > 0) {
            shouldRestart = true
            resume()
            openGoonjPlayer()
        }
    }

    /**
     * Logs the share event first and then opens ShareCardActivity for the current track's session,
     * both with source "start_wrapper"; with no track or session it does nothing.
     */
    fun startSessionShare(activity: Context) {
        Goonj.currentTrack?.let {
            getSession(it)?.let { session ->
                logSessionShareEvent(session, session.data.identifier, "start_wrapper")
                ShareCardActivity.start(activity, ShareCardActivity.SHARE_SESSION_TYPE, "start_wrapper", session)
            }
        }
    }

    /**
     * Goonj.trackPosition is read after finishTrack: above 45000 ms the end wrapper opens,
     * otherwise the caller's callback runs. Example: 60000 shows the end wrapper, while 30000
     * calls finishTrack.
     */
    fun endTrack(finishTrack: () -> Unit) {
        Goonj.finishTrack()
        if (Goonj.trackPosition > 45 * 1000L) {
            openEndWrapper()
        } else {
            finishTrack()
        }
    }

    /**
     * Works as a toggle on the ExoPlayer download state: a completed, downloading or queued
     * download is removed and recorded as DOWNLOAD_REMOVED. Any other state, including no download
     * at all, requests a download for pro users and records DOWNLOADED right away; non-pro users
     * see the dialog instead.
     */
    fun download(nonProDownloadDialog: AlertDialog) {
        when (currentTrack?.download?.state) {
            Download.STATE_COMPLETED -> {
                Goonj.currentTrack?.removeDownload()
                setDownloadState(Goonj.currentTrack?.id, DownloadState.DOWNLOAD_REMOVED)
            }
            Download.STATE_DOWNLOADING -> {
                Goonj.currentTrack?.removeDownload()
                setDownloadState(Goonj.currentTrack?.id, DownloadState.DOWNLOAD_REMOVED)
            }
            Download.STATE_QUEUED -> {
                Goonj.currentTrack?.removeDownload()
                setDownloadState(Goonj.currentTrack?.id, DownloadState.DOWNLOAD_REMOVED)
            }
            else -> {
                if (isPro) {
                    Goonj.currentTrack?.requestDownload()
                    logDownloadClick(Goonj.currentTrack?.id)
                    setDownloadState(Goonj.currentTrack?.id, DownloadState.DOWNLOADED)
                } else
                    nonProDownloadDialog.show()
            }
        }
    }

    /**
     * Returns true when Goonj's current track is downloaded or still downloading, and false when
     * there is no current track id.
     */
    private fun getDownloadSwitchState(): Boolean {
        if (Goonj.currentTrack?.id != null && Goonj.isDownloaded(Goonj.currentTrack?.id!!)) {
            return true
        }
        if (Goonj.currentTrack?.id != null && Goonj.isDownloading(Goonj.currentTrack?.id!!)) {
            return true
        }
        return false
    }

    fun onBackPressed() {

    }
}
