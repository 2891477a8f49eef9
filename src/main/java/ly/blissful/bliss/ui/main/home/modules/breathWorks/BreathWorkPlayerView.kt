/*
 * Plays a looping breathwork sound alongside a Lottie animation, and counts a session of
 * timeInMinutes down to zero. A background Timer subtracts 10 ms from the remaining time every 10
 * ms unless paused. Each recomposition turns the player's position within the current sound loop
 * into the animation's progress. The play/pause button flips one shared paused flag, which both
 * freezes the countdown and pauses the MediaPlayer. Every exit (countdown end, back press, cross
 * button) goes through actions.onPlayerClosed with a reason string and the milliseconds left.
 */
package ly.blissful.bliss.ui.main.home.modules.breathWorks

import android.media.MediaPlayer
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import java.util.Timer
import java.util.TimerTask
import kotlin.math.min
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logBreathworkPasued
import ly.blissful.bliss.api.analytics.logBreathworkPlayed
import ly.blissful.bliss.api.dataModals.Breathwork
import ly.blissful.bliss.api.dataModals.getLottieFilename
import ly.blissful.bliss.api.dataModals.getSoundFileName
import ly.blissful.bliss.common.getScreenWidth
import ly.blissful.bliss.ui.commons.composables.buttons.CrossButtonWithBackground
import ly.blissful.bliss.ui.commons.composables.loading.LottieViewWithCustomProgress
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun BreathWorkPlayerView(
    breathwork: Breathwork = Breathwork(),
    timeInMinutes: Int = 1,
    actions: BreathWorkPlayerViewActions = object : BreathWorkPlayerViewActions {
        override fun onPlayerClosed(action: String, timeRemaining: Int) {}
    }
) {
    val context = LocalContext.current
    // Keyed on the breathwork name, the same key as the DisposableEffect that starts and releases
    // this player, so the two stay paired.
    val mediaPlayer = remember(breathwork.data.details.name) {
        MediaPlayer.create(context, breathwork.data.content.getSoundFileName())
    }

    val screenWidth = getScreenWidth(LocalConfiguration.current)
    val phoneWidth = (screenWidth.value * 0.55f).dp

    // Session length in milliseconds; for example, 5 minutes gives 300000.
    val originalTime = 60000 * timeInMinutes
    // Remembered without a key, so a later change to timeInMinutes does not reset the countdown.
    var timeRemaining by remember { mutableStateOf(originalTime) }
    var progress: Float by remember { mutableStateOf(0f) }
    var breathworkPaused by remember {
        mutableStateOf(false)
    }

    // Keyed on the breathwork name, so a new name restarts the timer and playback; onDispose stops
    // and releases the remembered player, which is remembered under the same key and so recreated.
    DisposableEffect(key1 = breathwork.data.details.name) {
        val timer = Timer()
        val myTimerTask: TimerTask = object : TimerTask() {
            override fun run() {
                if (!breathworkPaused) {
                    // Clamped with maxOf so the value stops at exactly 0 and never goes negative
                    // for the end check below.
                    timeRemaining = maxOf(0, timeRemaining - 10)
                }
            }
        }
        // Starts with no delay and repeats every 10 ms, matching the 10 ms subtracted per tick so
        // the countdown follows elapsed time.
        timer.scheduleAtFixedRate(myTimerTask, 0, 10)
        // Looping keeps the sound playing for the whole session, however short the audio file is.
        mediaPlayer.isLooping = true
        mediaPlayer.start()
        onDispose {
            // Setting the paused flag first means a tick that runs during disposal leaves the time
            // unchanged.
            breathworkPaused = true
            mediaPlayer.stop()
            mediaPlayer.release()
            myTimerTask.cancel()
            timer.cancel()
            timer.purge()
        }

    }

    if (timeRemaining <= 0) {
        // Keyed on Unit, so onPlayerClosed("ENDED", 0) fires once when this branch enters
        // composition, not on every recomposition.
        LaunchedEffect(Unit) {
            actions.onPlayerClosed("ENDED", timeRemaining)
        }
    } else {
        // Progress is the fraction of the current sound loop played; for example, position 4500 of
        // duration 9000 gives 0.5, and min caps it at 1. The countdown changes state every tick,
        // which triggers the recomposition that refreshes this value.
        progress = min(1f, (mediaPlayer.currentPosition) / mediaPlayer.duration.toFloat())
    }

    // Always enabled, so a back press reports BACK_PRESSED with the remaining milliseconds.
    BackHandler(true) {
        actions.onPlayerClosed("BACK_PRESSED", timeRemaining)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(UrbanHealthColors.gray1),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            CrossButtonWithBackground(
                modifier = Modifier
                    .padding(start = 17.dp, top = 24.dp)
                    .size(40.dp),
                iconSize = 32.dp
            ) {
                actions.onPlayerClosed("CROSS_CLICKED", timeRemaining)
            }
            Spacer(modifier = Modifier.weight(1f))
        }

        Text(
            text = breathwork.data.details.name,
            modifier = Modifier.padding(start = 17.dp, top = 20.dp, end = 17.dp),
            style = UrbanHealthTypography.h8ExtraBold
        )
        // The countdown text is hidden only when the session is exactly 60 minutes.
        if (timeInMinutes != 60) {
            TimerText(modifier = Modifier.padding(top = 18.dp), timeRemaining = timeRemaining.toLong())
        }
        Spacer(modifier = Modifier.weight(1f))
        LottieViewWithCustomProgress(
            modifier = Modifier
                .width(phoneWidth)
                .height(phoneWidth),
            animRes = breathwork.data.content.getLottieFilename(),
            progress
        )
        Spacer(modifier = Modifier.weight(1f))
        Image(
            modifier = Modifier
                .padding(bottom = 80.dp)
                .size(90.dp)
                // Click with a long-press haptic before toggling playback
                .composed {
                    val haptic = LocalHapticFeedback.current
                    clickable {
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        // This same flag is read by the timer task, so pausing here also stops the
                        // countdown.
                        breathworkPaused = !breathworkPaused
                        if (breathworkPaused) {
                            mediaPlayer.pause()
                            logBreathworkPasued()
                        } else {
                            mediaPlayer.start()
                            logBreathworkPlayed()
                        }
                    }
                },
            painter = painterResource(if (breathworkPaused) R.drawable.ic_play_with_bg else R.drawable.ic_pause_with_bg),
            contentDescription = "Time left"
        )
    }
}

/**
 * Draws an hourglass icon next to the remaining time, formatted as minutes and zero-padded
 * seconds.
 */
@Composable
private fun TimerText(
    modifier: Modifier = Modifier,
    timeRemaining: Long
) {
    // Converts milliseconds to whole seconds, then splits them into minutes and leftover seconds;
    // for example, 125400 ms gives 125 s, which shows as "2 : 05", and 600000 ms shows as "10 :
    // 00".
    fun getTimerText(timeRemaining: Long): String {
        var timeRemaining = timeRemaining / 1000
        val minutes: Long = timeRemaining / 60
        timeRemaining -= 60 * minutes
        // Seconds below 10 get a leading zero so the seconds field is always two digits wide.
        return "$minutes${if (timeRemaining < 10) " : 0" else " : "}$timeRemaining"
    }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Image(painter = painterResource(id = R.drawable.ic_hour_glass), contentDescription = "Time left")
        Text(
            text = getTimerText(timeRemaining = timeRemaining),
            modifier = Modifier.padding(start = 2.dp),
            color = Color.White,
            style = UrbanHealthTypography.para3
        )
    }
}
