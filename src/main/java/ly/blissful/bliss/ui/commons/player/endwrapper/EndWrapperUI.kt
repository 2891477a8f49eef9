/*
 * Builds the screen shown after a session's audio finishes. EndWrapperUI gathers values from the
 * last completed Goonj track, the EndWrapperViewModel flows and the user's name, then passes them
 * as plain arguments to EndWrapperScreen. EndWrapperScreen lays out a scrolling column: the
 * session image with a gradient overlay and session details, a reminder section, progress stats
 * and a bottom spacer. User actions such as sharing progress go through EndWrapperUIActions
 * callbacks. Nothing is drawn while the session is null.
 */
package ly.blissful.bliss.ui.commons.player.endwrapper

import ai.rever.goonj.Goonj
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.rememberAsyncImagePainter
import com.google.accompanist.pager.ExperimentalPagerApi
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.userDetails
import ly.blissful.bliss.common.toFirstName
import ly.blissful.bliss.ui.commons.player.endwrapper.modules.AboutSession
import ly.blissful.bliss.ui.commons.player.endwrapper.modules.Progress
import ly.blissful.bliss.ui.commons.player.endwrapper.modules.SetReminder
import ly.blissful.bliss.ui.oasis.ColorDarkBackground as colorDarkBackground
import ly.blissful.bliss.ui.oasis.EndWrapperAboutSessionGradient as endWrapperAboutSessionGradient
import java.util.Date

@Composable
fun EndWrapperUI(
    actions: EndWrapperUIActions,
    session: Session?,
) {
    val lastCompletedTrack = Goonj.lastCompletedTrack
    // Dividing by 60000 treats the position as milliseconds and truncates to whole minutes, so
    // 125000 becomes 2; a missing track or state gives 0.
    val minsPlayed = (lastCompletedTrack?.state?.position
        ?: 0L) / 60000
    val playedAt = lastCompletedTrack?.state?.playedAt
    val viewModel: EndWrapperViewModel = viewModel()
    // Both counts show 1 until their flows deliver a value.
    val streakCount = viewModel.streakCountStateFlow.collectAsState(1L)
    val totalMins = viewModel.totalMinsStateFlow.collectAsState(1L)
    val greatGoingText = "Great going, ${userDetails.name.toFirstName()}!"
    // With a null session nothing is composed, although the view model and track values above are
    // still read.
    session?.let {
        EndWrapperScreen(
            session = it,
            minsPlayed = minsPlayed,
            playedAt = playedAt ?: Date(),
            totalMindfulMins = totalMins.value,
            streakDay = streakCount.value,
            greatGoingText = greatGoingText,
            fav = session.client.fav != null,
            actions = actions
        )
    }

}

/**
 * Every parameter has a default, including a no-op actions object, so the screen can be composed
 * with no arguments.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
private fun EndWrapperScreen(
    session: Session = Session(),
    fav: Boolean = false,
    minsPlayed: Long = 1L,
    playedAt: Date = Date(),
    totalMindfulMins: Long = 1L,
    streakDay: Long = 1L,
    greatGoingText: String = "Great going!",
    actions: EndWrapperUIActions = object : EndWrapperUIActions {
        override fun onFavChanged(fav: Boolean) {}

        override fun setReminder() {}

        override fun shareSession() {}

        override fun shareProgress() {}

        override fun onCloseClicked() {}
    },
) {
    LazyColumn(modifier = Modifier
        .fillMaxSize()
        .background(colorDarkBackground)) {
        item() {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // The painter loads the image asynchronously and is remembered for this image
                // link.
                val painter = rememberAsyncImagePainter(session.data.details.imageLink)
                Image(
                    painter = painter,
                    contentDescription = "Session Image",
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(if (fav) 280.dp else 360.dp)
                )
                // The Box stacks its children in order, so the gradient is drawn over the image
                // and AboutSession over both.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(if (fav) 280.dp else 360.dp)
                        .background(endWrapperAboutSessionGradient)
                )
                AboutSession(modifier = Modifier, session = session, minsPlayed = minsPlayed, fav = fav, actions = actions)
            }
        }
        item() {
            SetReminder(
                modifier = Modifier.padding(start = 24.dp, end = 24.dp, top = if (fav) 2.dp else 28.dp),
                playedAtDate = playedAt
            )
        }
        item() {
            Progress(
                modifier = Modifier.padding(start = 50.dp, end = 50.dp, top = 28.dp),
                encouragingText = greatGoingText,
                mindfulMins = totalMindfulMins,
                streak = streakDay,
                onShareProgress = { actions.shareProgress() }
            )
        }
        // This trailing gap keeps the last section off the bottom edge when scrolled to the end.
        item() {
            Spacer(modifier = Modifier.height(18.dp))
        }
    }
}
