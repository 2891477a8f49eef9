package ly.blissful.bliss.ui.main.home.modules.dailyPlan

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.common.dailyPlanOrderWRTTime
import ly.blissful.bliss.ui.commons.composables.session.SessionRow
import ly.blissful.bliss.ui.oasis.ColorDash as colorDash
import ly.blissful.bliss.ui.oasis.ColorLabel2 as colorLabel2
import ly.blissful.bliss.ui.oasis.MorningGuidedSessionGradient as morningGuidedSessionGradient
import ly.blissful.bliss.ui.oasis.MorningSessionGradient as morningSessionGradient
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

/**
 * A composable function that displays a morning plan with guided and music sessions.
 *
 * @param modifier The modifier to be applied to the composable.
 * @param guidedSession The guided meditation session.
 * @param musicSession The music session.
 * @param onClick Callback function when a session is clicked.
 * @param showLock Whether to show a lock on the sessions.
 * @param completedGuided Whether the guided session is completed.
 * @param completedMusic Whether the music session is completed.
 */
@Composable
fun MorningPlan(
    modifier: Modifier = Modifier,
    guidedSession: Session,
    musicSession: Session,
    onClick: (Session, String) -> Unit,
    showLock: Boolean,
    completedGuided: Boolean,
    completedMusic: Boolean
) {
    // Each position holds '1' when that session (guided, music) is part of the plan
    val planOrder = dailyPlanOrderWRTTime
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The heading is drawn even when neither position is '1', which leaves a heading with no
        // rows under it.
        Text(
            text = RC.dailyPlanDayText,
            style = UrbanHealthTypography.para2,
            modifier = Modifier.padding(bottom = 20.dp),
            color = Color.White
        )

        // Both this check and the one below index the first two positions, so
        // dailyPlanOrderWRTTime must hold at least two entries or the lookup throws.
        if (planOrder[0] == '1')
            SessionRow(
                modifier = Modifier.padding(bottom = 16.dp),
                session = guidedSession,
                tag = "Guided",
                onClick = {
                    onClick(guidedSession, "dailyPlan.Day.Guided")
                },
                backgroundGradient = morningGuidedSessionGradient,
                showLocked = showLock,
                showCompleted = completedGuided
            )

        if (planOrder[1] == '1')
            // No bgGradient is passed, so SessionRow's own default applies. This row will not
            // match the guided row's morning gradient.
            SessionRow(
                modifier = Modifier.padding(bottom = 16.dp),
                session = musicSession,
                tag = "Music",
                onClick = { onClick(musicSession, "dailyPlan.Day.UnGuided") },
                showLocked = showLock,
                showCompleted = completedMusic
            )
    }
}

/**
 * A composable function that displays a single morning plan session.
 *
 * @param modifier The modifier to be applied to the composable.
 * @param session The session object.
 * @param tag The tag associated with the session.
 * @param completed Whether the session is completed.
 * @param showLock Whether to show a lock on the session.
 * @param onClick Callback function when the session is clicked.
 */
@Composable
fun SingleMorningPlan(
    modifier: Modifier = Modifier,
    session: Session,
    tag: String,
    completed: Boolean,
    showLock: Boolean,
    onClick: (Session, String) -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier.padding(end = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Both icons are sized to 24.dp, so switching between complete and not complete never
            // shifts the dashed line below.
            Image(
                painter = painterResource(
                    if (completed) {
                        R.drawable.ic_daily_sesssion_complete
                    } else {
                        R.drawable.ic_ring_transparent
                    }
                ),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 54.dp)
                    .size(24.dp)
            )
            Canvas(
                modifier = Modifier
                    .width(1.dp)
                    .height(60.dp)
                    .align(Alignment.CenterHorizontally)
            ) {
                // The dash intervals are in pixels, not dp: 10px on, 10px off. At density 2, the
                // 60.dp height is 120px, which gives six dashes.
                drawLine(
                    color = colorDash,
                    start = Offset(0f, 0f),
                    end = Offset(0f, size.height),
                    pathEffect = PathEffect.dashPathEffect(
                        floatArrayOf(10f, 10f),
                        0f
                    )
                )
            }
        }
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = RC.dailyPlanDayText,
                style = UrbanHealthTypography.para2,
                modifier = Modifier.padding(bottom = 12.dp),
                color = Color.White)
            // isCompleted is not passed, so completion is shown only by the icon in the left
            // column.
            SessionRow(
                session = session,
                tag = tag,
                onClick = { onClick(session, "dailyPlan.Day.$tag") },
                backgroundGradient = morningGuidedSessionGradient,
                showLocked = showLock
            )
        }
    }
}

/**
 * A composable function that displays the start day plan with guided and music sessions.
 *
 * @param modifier The modifier to be applied to the composable.
 * @param guidedSession The state of the guided session using Firestore.
 * @param musicSession The state of the music session using Firestore.
 * @param showLock Whether to show a lock on the sessions.
 * @param onClick Callback function when a session is clicked.
 */
@Composable
fun StartDayPlan(
    modifier: Modifier = Modifier,
    guidedSession: FirestoreState<Session>?,
    musicSession: FirestoreState<Session>?,
    showLock: Boolean,
    onClick: (Session, String) -> Unit
) {
    // Each position holds '1' when that session (guided, music) is part of the plan
    val planOrder = dailyPlanOrderWRTTime
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The heading appears only if at least one session is in the plan, so an empty plan draws
        // nothing here.
        if (planOrder[0] == '1' || planOrder[1] == '1')
            Text(
                text = RC.dailyPlanDayText,
                style = UrbanHealthTypography.para3,
                modifier = Modifier.padding(bottom = 8.dp),
                color = colorLabel2
            )

        if (planOrder[0] == '1')
            // remember(onClick) reuses the same lambda instance while onClick is unchanged.
            // SessionRow then gets an equal argument on each recomposition instead of a new lambda
            // every time.
            SessionRow(
                modifier = Modifier
                    .padding(bottom = 16.dp)
                    .alpha(0.8f),
                state = guidedSession ?: FirestoreState.loading(),
                tag = "Guided",
                onClick = remember(onClick) {
                    { onClick(it, "dailyPlan.Day.Guided") }
                },
                backgroundGradient = morningSessionGradient,
                showLocked = showLock
            )


        if (planOrder[1] == '1')
            SessionRow(
                modifier = Modifier
                    .padding(bottom = 16.dp)
                    .alpha(0.8f),
                state = musicSession ?: FirestoreState.loading(),
                tag = "Music",
                onClick = remember(onClick) {
                    { onClick(it, "dailyPlan.Day.UnGuided") }
                },
                showLocked = showLock
            )
    }
}
