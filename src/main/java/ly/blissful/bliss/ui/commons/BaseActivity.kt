/*
 * Base screen that runs app setup before the platform onCreate, keeps Rx subscriptions until the
 * activity is destroyed, and defers actions while the screen is paused. onCreate calls the
 * onCreateBind hook and starts collecting Goonj track completions. onResume calls onResumeBind,
 * then marks the activity active so queued runOnActive actions run, and starts collecting the
 * current track. onPause marks it inactive, so later runOnActive calls are queued instead of run.
 */
package ly.blissful.bliss.ui.commons

import ai.rever.goonj.Goonj
import ai.rever.goonj.models.Track
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import ly.blissful.bliss.api.components.launchSuspendFunction
import ly.blissful.bliss.common.getUrbanYogiApp

abstract class BaseActivity : AppCompatActivity() {
    companion object {
        const val QUERY_NOTIFICATION_ID = "notificationId"
        const val QUERY_URL = "queryUrl"
        const val QUERY_COACH = "intercom"
        const val QUERY_PRO_PLAN = "proPlan"
        const val QUERY_PROMO = "promo"

    }

    /** Subscriptions made by the screen, disposed when it is destroyed. */
    val compositeDisposable = CompositeDisposable()

    /**
     * True from onResume until onPause; decides whether runOnActive runs an action now or queues
     * it.
     */
    private var isActivityActive = false
    private var isSULPInitialized = false

    /**
     * Flushes the queue only when turning active; turning inactive leaves queued actions waiting.
     */
    private fun setActivityActive(value: Boolean) {
        isActivityActive = value
        runOnActive()
    }

    // Actions queued while the activity is paused, run on the next resume
    private val runs: ArrayList<() -> Unit> = ArrayList()

    private fun runOnActive() {
        if (isActivityActive) {
            // Queued actions run in the order they were added, then the queue is emptied so none
            // runs twice.
            runs.forEach { it.invoke() }
            runs.clear()
        }
    }

    /**
     * Example: called while paused, the action waits in runs and runs at the next onResume; called
     * while resumed, it runs at once.
     */
    fun runOnActive(run: () -> Unit) {
        if (isActivityActive) {
            run.invoke()
        } else {
            runs.add(run)
        }
    }

    open fun onCreateBind() {

    }

    /** Runs [onNext] on the main thread for every value, until the activity is destroyed. */
    fun <T : Any> onCreateBind(observable: Observable<T>, onNext: (T) -> Unit) {
        compositeDisposable.add(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(onNext))
    }

    open fun onResumeBind() {

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // App setup runs before super.onCreate, so it has already happened when the platform
        // restores state and when onCreateBind runs.
        getUrbanYogiApp().initApp()
        super.onCreate(savedInstanceState)
        onCreateBind()
        // Each track completion emitted by Goonj calls onTrackEnd, which is empty here.
        launchSuspendFunction {
            Goonj.trackCompletionFlow.collect {
                onTrackEnd()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        onResumeBind()
        // Set active after onResumeBind, so actions queued while paused run only once the resume
        // bindings are in place.
        setActivityActive(true)
        // A new collector is launched on every resume; null tracks are skipped before
        // onTrackStatus.
        launchSuspendFunction {
            Goonj.currentTrackFlow.collect { track ->
                if (track != null) {
                   onTrackStatus(track)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        setActivityActive(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear() disposes the subscriptions but leaves the container usable.
        compositeDisposable.clear()
    }

    /** Lets the screen draw under a transparent status bar. */
    fun makeNotificationTrayTransparent() {
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
    }

    /** Paints the status bar black. */
    fun makeNotificationTrayBlack() {
        window.statusBarColor = Color.BLACK
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun superOnBackPressed() {
        super.onBackPressed()
    }

    override fun onBackPressed() {
        superOnBackPressed()
    }

    /**
     * Empty hooks, called from the track collectors started in onCreate and onResume.
     */
    internal fun onTrackStatus(track: Track) {}


    internal fun onTrackEnd() {
    }

}
