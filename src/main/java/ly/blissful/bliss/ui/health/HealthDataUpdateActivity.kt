/*
 * Shows a loading screen while today's steps, sleep and mindful-minute data load, then turns them
 * into a well-being score and closes the task. The activity passes in the app's shared
 * HealthConnectManager, or a new one, and the composable builds a HealthViewModel from it. The
 * view model's LiveData streams cause recompositions, and each Success state sets that source's
 * collected flag. When all three flags are true, the score is computed and the task is removed.
 */
package ly.blissful.bliss.ui.health

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import java.util.Calendar
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logCustomEvent
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.common.isSameDay
import ly.blissful.bliss.common.urbanYogiApp
import ly.blissful.bliss.ui.commons.BaseActivity
import ly.blissful.bliss.ui.health.viewModel.HealthViewModel
import ly.blissful.bliss.ui.health.viewModel.HealthViewModelFactory
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun HealthDataUpdateView(healthConnectManager: HealthConnectManager?) {
    // If the manager is null, this is null too, so every response stays null, no flag is ever set
    // and only the loading UI shows.
    val viewModel = healthConnectManager?.let {
        viewModel<HealthViewModel>(
            factory = HealthViewModelFactory(it)
        )
    }

    // The constant key means the load and the analytics event happen once when the composable
    // enters composition, not on each recomposition.
    LaunchedEffect(key1 = "HealthDataUpdateView") {
        viewModel?.initialLoad()
        logCustomEvent("background_update_screen_shown")
    }

    val context = LocalContext.current

    val stepsResponse = viewModel?.stepsData?.observeAsState()
    val sleepSessionResponse = viewModel?.sleepData?.observeAsState()
    val mindfulResponse = viewModel?.mindfulData?.observeAsState()
    // Remembered across recompositions, so a flag stays true after its first Success even if a
    // later state is not Success.
    val stepsDataCollected = remember { mutableStateOf(false) }
    val sleepDataCollected = remember { mutableStateOf(false) }
    val mindfulDataCollected = remember { mutableStateOf(false) }

    // Takes the first entry whose endTime falls on the current day, so list order decides which
    // entry is used. The result is null if the state is not Success, the data is null or no entry
    // matches. toInt drops any fraction, so a count of 8432.7 becomes 8432.
    val todaySteps = stepsResponse?.value?.let {
        if (it is FirestoreState.Success) {
            stepsDataCollected.value = true
            it.data?.firstOrNull { item ->
                isSameDay(item.endTime, Calendar.getInstance().time)
            }?.count?.toInt()
        } else null
    }

    // Same same-day pick as for steps, applied to sleep duration and truncated to an Int.
    val todaySleepHrs = sleepSessionResponse?.value?.let {
        if (it is FirestoreState.Success) {
            sleepDataCollected.value = true
            it.data?.firstOrNull { item ->
                isSameDay(item.endTime, Calendar.getInstance().time)
            }?.duration?.toInt()
        } else null
    }

    // Unlike steps and sleep, this uses the single value as it is, with no same-day check.
    val todayMindfulMinute = mindfulResponse?.value?.let {
        if (it is FirestoreState.Success) {
            mindfulDataCollected.value = true
            it.data?.value?.toInt()
        } else null
    }

    // Once all three sources have loaded, compute today's score and close the task
    if (stepsDataCollected.value && sleepDataCollected.value && mindfulDataCollected.value) {
        // Nulls are passed for any source with no entry for today. The cast below requires the
        // composable to be hosted directly by an Activity.
        HealthConnectHelper.operateAndGetTodayWellBeingScore(
            context = context,
            stepsValue = todaySteps,
            sleepValue = todaySleepHrs,
            mindfulValue = todayMindfulMinute
        )
        (context as Activity).finishAndRemoveTask()
    }

    // Always drawn, so the loader stays on screen until the task is removed.
    HealthDataUpdateUI(context)
}

@Composable
private fun HealthDataUpdateUI(context: Context) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier
                .size(150.dp)
                .align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // The factory runs once when the view is created, and the animation then loops from
            // the start indefinitely.
            AndroidView(
                factory = {
                    LottieAnimationView(it).apply {
                        setAnimation(R.raw.loading_dots)
                        repeatCount = LottieDrawable.INFINITE
                        repeatMode = LottieDrawable.RESTART
                        resumeAnimation()
                    }
                })
            Text(
                text = "Syncing health data, please wait",
                modifier = Modifier.padding(top = 12.dp),
                style = UrbanHealthTypography.bodyRegular,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Opened in the background by BackgroundUpdateBroadcastReciever: syncs today's health data,
 * updates the day's goals and notifications, then closes its task.
 */
class HealthDataUpdateActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Falls back to a new manager built with this activity as its context when the app
            // holds none.
            HealthDataUpdateView(urbanYogiApp.healthConnectManager ?: HealthConnectManager(this))
        }
    }
}
