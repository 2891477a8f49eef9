/*
 * Renders the detail screen for a course or journey and routes taps on its sessions to playback or
 * the billing screen. CourseUI gets a CourseViewModel keyed by source, observes its lock flag,
 * session list, course and next session, and builds the LayoutCourseActions callbacks. It hands
 * these to CourseScreenUI, which draws the backdrop, top actions, course text, progress bar, an
 * optional play button and, through AllSessions, one row per session. Until the course loads, the
 * same layout is drawn with an empty Course and zero progress.
 */
package ly.blissful.bliss.ui.main.home.modules.course

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import coil.compose.rememberAsyncImagePainter
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logCourseFavorite
import ly.blissful.bliss.api.analytics.logJourneyClickEvent
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.api.dataModals.CourseArtistsServer
import ly.blissful.bliss.api.dataModals.CourseDetailCourseServer
import ly.blissful.bliss.api.dataModals.CourseSever
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.getCurrentProgress
import ly.blissful.bliss.api.dataModals.getPercentCompleted
import ly.blissful.bliss.api.dataModals.getTotalDays
import ly.blissful.bliss.api.dataModals.isJourney
import ly.blissful.bliss.api.dataModals.isLocked
import ly.blissful.bliss.common.getFromHtml
import ly.blissful.bliss.common.setLastSessionInCourseOrderSP
import ly.blissful.bliss.common.showInAppReviewDialog
import ly.blissful.bliss.ui.commons.ShareCardActivity
import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton
import ly.blissful.bliss.ui.commons.composables.buttons.FavoriteToggleButton
import ly.blissful.bliss.ui.commons.composables.buttons.IconButtonWithBackgroundHalo
import ly.blissful.bliss.ui.commons.composables.buttons.PlayButton
import ly.blissful.bliss.ui.commons.composables.coach.ArtistWithImageNameHorizontal
import ly.blissful.bliss.ui.commons.composables.session.RowCourseSession
import ly.blissful.bliss.ui.commons.composables.session.RowJourneySession
import ly.blissful.bliss.ui.commons.composables.text.ExpandableText
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorBlue4 as colorBlue4
import ly.blissful.bliss.ui.oasis.ColorLabel2 as colorLabel2
import ly.blissful.bliss.ui.oasis.CourseBgGradient as courseBgGradient
import ly.blissful.bliss.ui.oasis.PaywallBackgroundColor as paywallBackgroundColor
import ly.blissful.bliss.ui.oasis.randomSessionCardColor
import ly.blissful.bliss.ui.oasis.WhiteA60 as whiteA60
import ly.blissful.bliss.ui.payBillingScreen
import ly.blissful.bliss.ui.playSession

/**
 * Draws one row per session inside the caller's scrolling column, not lazily, so every row is
 * composed at once.
 */
@Composable
private fun AllSessions(
    controller: NavHostController,
    state: FirestoreState<List<Session>>?,
    course: Course,
    showLock: Boolean,
    completedSessionSize: Int,
    source: String
) {
    // Any state other than Success, including null before the first emission, yields three empty
    // Session placeholders, so the list keeps its shape while loading or after an error.
    val sessions = if (state is FirestoreState.Success) state.data else listOf(Session(), Session(), Session())
    // Null items are skipped, but index still counts them, so index is the position in the full
    // list. Journey rows get the course-wide completed count plus that index. Course rows get a
    // per-session flag from course.client.completedSession.
    sessions.forEachIndexed { index, item ->
        item?.also { session ->
            if (course.isJourney()) {
                // Before navigating, the session's order is stored in shared preferences, with -1
                // when order is null. In both row types the paywall opens only when showLock and
                // session.isLocked() are both true. Otherwise the session plays with the course id
                // as journeyId.
                RowJourneySession(
                    session = session,
                    showLock = showLock,
                    completedSessionSize = completedSessionSize,
                    index = index,
                    onClick = {
                        setLastSessionInCourseOrderSP(session.order ?: -1L)
                        if (showLock && session.isLocked())
                            controller.payBillingScreen(
                                source = source,
                            )
                        else controller.playSession(
                            session = session,
                            source = source,
                            journeyId = course.courseId,
                        )
                    },
                    modifier = Modifier.padding(horizontal = 16.dp)
                )
            } else
                RowCourseSession(
                    onClick = {
                        if (showLock && session.isLocked())
                            controller.payBillingScreen(
                                source = source
                            )
                        else
                            controller.playSession(
                                session = session,
                                source = source,
                                journeyId = course.courseId,
                            )
                    },
                    session = session,
                    showLock = showLock,
                    modifier = Modifier.padding(horizontal = 16.dp),
                    course.client.completedSession.contains(session.sessionId)
                )

        }
    }
}


/**
 * Stateless layout: everything comes from parameters. The default Session is empty, so a journey
 * without a known next session shows the fallback label.
 */
@Composable
private fun CourseScreenUI(
    controller: NavHostController,
    course: Course,
    actions: LayoutCourseActions,
    showLock: Boolean,
    state: FirestoreState<List<Session>>?,
    completedSessionSize: Int,
    source: String,
    session: Session = Session()
) {
    // Keyed on source, so the effect runs when this call enters composition and again if source
    // changes, not on each recomposition. The loading and loaded calls in CourseUI sit in
    // different when branches, so moving to the loaded branch starts a fresh effect.
    LaunchedEffect(source) {
        // Skips logging for the placeholder Course shown while loading, whose courseId is blank.
        if(course.courseId.isNotBlank())
            // The event name depends on the course type: a journey logs "journey_click", anything
            // else logs "playlist_click".
            logJourneyClickEvent(course.courseId, source, if(course.isJourney()) "journey_click" else "playlist_click" )
    }

    // The whole page, session rows included, scrolls as one column over the paywall background
    // colour.
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .background(paywallBackgroundColor)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The Box stacks the 350dp backdrop underneath, and the content column is drawn over it
        // from the top.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            // The background colour shows through until the image loads or if it fails.
            ImageBackdrop(
                Modifier
                    .fillMaxWidth()
                    .height(350.dp)
                    .background(randomSessionCardColor),
                course.data.details.imageLink
            )

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The 40dp vertical padding keeps the back, share and favorite buttons clear of
                // the top edge.
                TopActions(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 40.dp),
                    course,
                    actions
                )
                // Pushes the title down so it sits on the lower, gradient-covered part of the
                // backdrop.
                Spacer(modifier = Modifier.height(160.dp))
                Text(
                    text = course.data.details.name,
                    modifier = Modifier.padding(bottom = 14.dp),
                    color = Color.White,
                    style = UrbanHealthTypography.title2
                )
                ArtistWithImageNameHorizontal(
                    course.data.details.artist.name,
                    course.data.details.artist.imageLink
                )

                // The description is stored as HTML, converted to plain text here, and collapsed
                // to three lines until expanded.
                ExpandableText(
                    text = course.data.details.description.getFromHtml().toString(),
                    minimizedMaxLines = 3,
                    style = UrbanHealthTypography.para3,
                    textAlign = TextAlign.Start,
                    color = whiteA60,
                    modifier = Modifier.padding(start = 48.dp, end = 48.dp, top = 12.dp),
                )

                // completedSessionSize picks the plural form and is also the first format
                // argument, with the total day count as the second. For example, 2 completed of 7
                // gives quantity 2 and arguments (2, 7).
                Text(
                    pluralStringResource(
                        R.plurals.sessions_completed,
                        completedSessionSize,
                        completedSessionSize,
                        course.getTotalDays()
                    )
                    ,
                    modifier = Modifier.padding(top = 24.dp, bottom = 8.dp),
                    color = colorLabel2,
                    style = UrbanHealthTypography.para3
                )

                // The indicator reads progress as a fraction from 0 to 1.
                LinearProgressIndicator(
                    progress = course.getPercentCompleted(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 40.dp)
                        .height(3.dp),
                    color = colorBlue4
                )
                // Only journeys get the next-session label and play button. Other courses get a
                // 32dp gap before the list.
                if (course.isJourney()) {
                    // Falls back to the generic next-session string when the session has no name,
                    // as with the default empty Session.
                    val tempString = session.data?.details?.name ?: stringResource(
                        R.string.next_session
                    )
                    Text(
                        text = stringResource(R.string.listen_to_session, tempString),
                        modifier = Modifier.padding(top = 32.dp),
                        color = colorBlue4,
                        style = UrbanHealthTypography.para3,
                    )
                    // Unlike the rows, the button always calls playSession and passes the lock
                    // decision as showBillingActivity. The source gets a suffix, so "home" becomes
                    // "home.play_button".
                    PlayButton(
                        modifier = Modifier.padding(top = 12.dp, bottom = 40.dp),
                        onPlayClick = {
                            controller.playSession(
                                session = session,
                                source = "$source.play_button",
                                journeyId = course.courseId,
                                showBillingActivity = session?.isLocked() == true && showLock
                            )
                        }
                    )
                } else Spacer(modifier = Modifier.height(32.dp))

                // Rows follow the header in the same scrolling column and reuse this screen's
                // source for analytics and navigation.
                AllSessions(
                    controller = controller,
                    course = course,
                    state = state,
                    showLock = showLock,
                    completedSessionSize = completedSessionSize,
                    source = source
                )
            }
        }
    }
}

/**
 * Entry point, called on the NavHostController so the navigation helpers and back handling use it
 * directly.
 */
@Composable
fun NavHostController.CourseUI(source: String, courseId: String) {
    val controller = this
    // The ViewModel is keyed by source. The factory, and with it courseId, only takes effect when
    // the owner has no ViewModel under that key yet.
    val viewModel =
        viewModel<CourseViewModel>(
            key = source,
            factory = CourseViewModelFactory(courseId = courseId)
        )

    // Requires the hosting context to be an Activity, otherwise the cast throws. The Activity is
    // used for the in-app review dialog.
    val context = LocalContext.current as Activity
    // The plain context is used to start the share screen.
    val contxt = LocalContext.current
    // Until the flow emits, showLock is false, so sessions are drawn unlocked at first.
    val showLock by viewModel.showLockStateFlow.collectAsState(initial = false)
    // Each observed value is null until its LiveData first emits. Null sessions produce
    // placeholders, and a null nextSession becomes an empty Session.
    val sessionsInCourse by viewModel.sessionsInCourseLiveData.observeAsState()
    val courseLiveData by viewModel.courseLiveData.observeAsState()
    val nextSession by viewModel.nextSession.observeAsState()

    // Always enabled, so system back does the same as the on-screen back button: navigate up
    // rather than leave the activity.
    BackHandler(true) {
        controller.navigateUp()
    }

    // The callbacks capture controller, viewModel and both contexts and are rebuilt on every
    // recomposition.
    val actions = object : LayoutCourseActions {
        override fun onBackClicked() {
            controller.navigateUp()
        }

        // Logs the course identifier, persists the new state through the ViewModel, and offers the
        // review dialog only when a course is added to favorites.
        override fun onFavToggled(isFav: Boolean, course: Course) {
            logCourseFavorite(course.data.identifier)
            viewModel.setCourseFavorite(isFav)

            if (isFav) showInAppReviewDialog(context)
        }

        // The share screen always gets the fixed source "course_screen", whatever source opened
        // this screen.
        override fun onSharedClicked(course: Course) {
            ShareCardActivity.start(
                contxt,
                ShareCardActivity.SHARE_COURSE_TYPE,
                source = "course_screen",
                course = course
            )
        }
    }
    // A local copy lets the delegated state be smart-cast. Success with null data draws nothing.
    // Every other state draws the placeholder layout.
    when (val localCourseLiveData = courseLiveData) {
        is FirestoreState.Success -> localCourseLiveData.data?.let { course ->
            CourseScreenUI(
                controller = controller,
                course = course,
                actions = actions,
                showLock = showLock,
                state = sessionsInCourse,
                completedSessionSize = course.getCurrentProgress(),
                source = source,
                session = nextSession ?: Session()
            )
        }

        else -> {
            CourseScreenUI(
                controller = controller,
                course = Course(),
                actions = actions,
                showLock = showLock,
                state = sessionsInCourse,
                completedSessionSize = 0,
                source = source,
                session = nextSession ?: Session()
            )
        }
    }
}

/**
 * Preview with a named artist, three empty sessions and one completed session.
 */
@Preview
@Composable
private fun CourseUIPreview() {
    CourseScreenUI(
        controller = rememberNavController(),
        course = Course(
            data = CourseSever(
                details = CourseDetailCourseServer(
                    artist = CourseArtistsServer(
                        name = "Sample Artist"
                    ),
                )
            )
        ),
        actions = object : LayoutCourseActions {
            override fun onBackClicked() {}
            override fun onSharedClicked(course: Course) {}

            override fun onFavToggled(isFav: Boolean, course: Course) {}

        },
        showLock = false,
        state = FirestoreState.success(listOf(Session(), Session(), Session())),
        completedSessionSize = 1,
        source = "source"
    )
}


/**
 * The image and a gradient Spacer of the same 350dp height are emitted as siblings. Inside the
 * caller's Box they overlap, and the gradient covers the image. The modifier applies only to the
 * image.
 */
@Composable
private fun ImageBackdrop(modifier: Modifier, imageLink: String) {
    Image(
        painter = rememberAsyncImagePainter(imageLink),
        contentDescription = "",
        modifier = modifier,
        contentScale = ContentScale.Crop
    )
    Spacer(modifier = Modifier
        .height(350.dp)
        .fillMaxWidth()
        .background(
            brush = courseBgGradient,
        ))
}

/**
 * Back button at the start, then a weighted Spacer that pushes share and favorite to the end of
 * the row.
 */
@Composable
private fun TopActions(
    modifier: Modifier,
    course: Course,
    actions: LayoutCourseActions
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        BackIconButton(
            modifier = Modifier.size(32.dp),
            source = "course"
        ) {
            actions.onBackClicked()
        }
        Spacer(modifier = Modifier.weight(1f))

        IconButtonWithBackgroundHalo(
            modifier = Modifier.padding(end = 16.dp),
            size = 32.dp,
            backgroundColor = Color.Transparent,
            resource = R.drawable.ic_arrowshape_share,
            contentDescription = "Share Button",
            iconColor = Color.White,
            iconSize = 32.dp,
            onClick = {
                actions.onSharedClicked(course)
            }
        )

        // The course counts as a favorite whenever client.fav is non-null. The toggle passes the
        // new checked value to onFavToggled.
        FavoriteToggleButton(
            isFavorite = course.client.fav != null,
            onCheckedChange = {
                actions.onFavToggled(it, course)
            },
            size = 32.dp,
            background = Color.Transparent,
            contentDescription = "Favorite Toggle Button",
            iconSize = 26.dp
        )
    }
}
