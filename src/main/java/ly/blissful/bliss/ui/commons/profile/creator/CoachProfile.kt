/*
 * Builds a coach's profile screen in Jetpack Compose. CoachProfileScreen gets a CoachViewModel for
 * one coach identifier and logs a profile event. It then collects that view model's flows of
 * sessions, courses, most-liked sessions, the coach and a lock flag as Compose state. Once the
 * coach has a non-empty name, it passes those values to CoachProfileUI, which lays out a lazy
 * column with a header item followed by one item per session. CoachDetailBox is a small stat tile
 * that shows a number above a label.
 */
package ly.blissful.bliss.ui.commons.profile.creator

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import ly.blissful.bliss.api.analytics.logCreatorProfileEvent
import ly.blissful.bliss.api.dataModals.Coach
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.uid
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorNight as colorNight
import ly.blissful.bliss.ui.oasis.WhiteA60 as whiteA60
import ly.blissful.bliss.ui.oasis.WhiteA7 as whiteA7
import ly.blissful.bliss.ui.oasis.WhiteA87 as whiteA87

@Composable
fun CoachDetailBox(number: String, name: Int, modifier: Modifier) {
    Column(
        modifier = modifier
            .height(52.dp)
            .width(80.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(whiteA7),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = number,
            modifier = Modifier.padding(top = 8.dp),
            color = whiteA87,
            style = UrbanHealthTypography.para2
        )
        Text(
            text = stringResource(id = name),
            modifier = Modifier.padding(top = 2.dp,bottom = 8.dp),
            color = whiteA60,
            style = UrbanHealthTypography.para5,
        )
    }
}

@Composable
fun NavHostController.CoachProfileScreen(coachIdentifier: String, source: String?, position: Int = 0) {
    // Keying by coachIdentifier gives each coach its own view model in the store, so opening a
    // different coach does not reuse another coach's cached flows.
    val viewModel = viewModel<CoachViewModel>(key = coachIdentifier, factory = CoachViewModelFactory(coachIdentifier))
    // The effect runs when the screen enters composition and again only if coachIdentifier
    // changes, so recompositions do not log duplicate events.
    LaunchedEffect(key1 = coachIdentifier) {
        // A null source means no analytics event is sent for this visit.
        if (source != null) {
            logCreatorProfileEvent(coachIdentifier, source, position)
        }
    }
    // These initial values let the screen compose before any flow emits.
    val sessionList = viewModel.allSessionsStateFlow.collectAsState(initial = emptyList())
    val courseList = viewModel.coursesStateFlow.collectAsState(initial = emptyList())
    val likedSessionList = viewModel.mostLikedSessionStateFlow.collectAsState(initial = emptyList())
    // The initial coach is an empty Coach(), so the name check below keeps the profile hidden
    // until real data arrives.
    val coach = viewModel.coachStateFlow.collectAsState(Coach())
    val showLock = viewModel.showLockStateFlow.collectAsState(false)
    val context = LocalContext.current
    // The cast throws if the composition is not hosted in a FragmentActivity.
    val activity = LocalContext.current as FragmentActivity
    val coachProfileActions = CoachProfileScreenActions(activity, context, coach, this)
    if (coach.value?.name?.isNotEmpty() == true) {
        // With no remember keys, the follower flag is computed once from the first coach that
        // passes the name check. Later coach emissions do not reset it, which leaves the UI free
        // to toggle it locally.
        val isFollower = remember { mutableStateOf(coach.value?.followers?.containsKey(uid) == true) }
        coach.value?.let {
            CoachProfileUI(
                actions = coachProfileActions,
                coach = it,
                isFollower = isFollower,
                likedSessionList = likedSessionList.value,
                courseList = courseList.value,
                sessionList = sessionList.value,
                showLock = showLock.value,
                context = context,
            )
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun NavHostController.CoachProfileUI(
    actions: CoachProfileActions,
    coach: Coach = Coach(),
    isFollower: MutableState<Boolean> = mutableStateOf(false),
    likedSessionList: List<Session>,
    courseList: List<Course>,
    sessionList: List<Session>,
    showLock: Boolean,
    context: Context,
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(colorNight)
    ) {
        // The header is always the first item, shown even when there are no sessions.
        item {
            CoachProfileHeader(
                coach,
                isFollower,
                likedSessionList,
                courseList,
                actions,
                context,
                this@CoachProfileUI,
                showLock
            )
        }
        if (sessionList.isNotEmpty()) {
            stickyHeader {

            }
            sessionList.forEach { session ->
                session?.let {
                    // Each session becomes its own lazy item, so it is composed only when scrolled
                    // into view.
                    item {
                        CoachProfileSession(it, showLock, actions)
                    }
                }
            }
        }
    }
}
