/*
 * Three Compose functions lay out the night part of a daily plan: a heading from
 * RC.dailyPlanNightText, then session rows drawn by SessionRow. NightPlan and StartNightPlan each
 * read dailyPlanOrderWRTTime once per composition and show the guided row only when index 2 is '1'
 * and the music row only when index 3 is '1'. Each row's click passes a session and a fixed
 * "dailyPlan.Night..." source string to the caller's onClick. StartNightPlan accepts nullable
 * FirestoreState inputs, and SingleNightPlan shows one session next to a dashed timeline and a
 * completion icon. None of them keep state, and the order value must hold at least four entries or
 * the index lookups fail.
 */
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
import ly.blissful.bliss.ui.oasis.NightGuidedSessionGradient as nightGuidedSessionGradient
import ly.blissful.bliss.ui.oasis.NightSessionGradient as nightSessionGradient
import ly.blissful.bliss.ui.oasis.NightUnGuidedSessionGradient as nightUnGuidedSessionGradient
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

/**
 * Takes already loaded sessions and shows the heading even when both flags are off, so an order
 * such as "0000" leaves only the heading. With "0011" both rows appear, each with 16dp below it,
 * and completedGuided and completedMusic go to their own rows.
 */
@Composable
fun NightPlan(
    modifier: Modifier = Modifier,
    guidedSession: Session,
    musicSession: Session,
    onClick: (Session, String) -> Unit,
    showLock: Boolean,
    completedGuided: Boolean,
    completedMusic: Boolean
) {
    // Characters 2 and 3 of the plan order flag the night guided and music sessions.
    val dailyPlanOrder = dailyPlanOrderWRTTime
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            RC.dailyPlanNightText, color = Color.White, style = UrbanHealthTypography.para2,
            modifier = Modifier.padding(bottom = 20.dp)
        )
        if (dailyPlanOrder[2] == '1') {

            SessionRow(
                modifier = Modifier.padding(bottom = 16.dp),
                guidedSession, "Guided", onClick = { onClick(guidedSession, "dailyPlan.Night.Guided") },
                nightGuidedSessionGradient,
                showCompleted = completedGuided,
                showLocked = showLock
            )
        }
        // The row is labelled "Music", but its click reports the source
        // "dailyPlan.Night.UnGuided".
        if (dailyPlanOrder[3] == '1') {
            SessionRow(
                modifier = Modifier.padding(bottom = 16.dp),
                musicSession, "Music", onClick = { onClick(musicSession, "dailyPlan.Night.UnGuided") },
                nightUnGuidedSessionGradient,
                showCompleted = completedMusic,
                showLocked = showLock
            )
        }

    }
}

/**
 * The tag parameter only goes into the click source string, for example "Evening" gives
 * "dailyPlan.Night.Evening". The row's label is always "Guided", and completed only changes the
 * icon in the left column, because it is not passed to SessionRow.
 */
@Composable
fun SingleNightPlan(
    modifier: Modifier = Modifier,
    session: Session,
    tag: String,
    completed: Boolean,
    showLock: Boolean,
    onClick: (Session, String) -> Unit,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier.padding(end = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Draws a vertical dashed line, 1dp wide and 60dp tall, centred above the status icon.
            // The interval array alternates 10px drawn and 10px skipped, starting at phase 0.
            Canvas(
                modifier = Modifier
                    .width(1.dp)
                    .height(60.dp)
                    .align(Alignment.CenterHorizontally),
                onDraw = {
                    drawLine(
                        start = Offset(0f, 0f),
                        end = Offset(0f, this.size.height),
                        color = colorDash,
                        pathEffect = PathEffect.dashPathEffect(
                            floatArrayOf(10f, 10f),
                            0f
                        )
                    )
                }
            )
            // A completed session gets the filled completion icon and any other state gets a
            // transparent ring, so the icon keeps the same 24dp size in both cases.
            Image(
                painter = painterResource(id = if (completed) R.drawable.ic_daily_sesssion_complete else R.drawable.ic_ring_transparent),
                contentDescription = null,
                modifier = Modifier
                    .padding(bottom = 30.dp)
                    .size(24.dp),

                )
        }

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Text(
                RC.dailyPlanNightText, color = Color.White, style = UrbanHealthTypography.para2,
                modifier = Modifier.padding(bottom = 12.dp)
            )
            SessionRow(
                session = session,
                tag = "Guided",
                onClick = { onClick(session, "dailyPlan.Night.$tag") },
                backgroundGradient = nightUnGuidedSessionGradient,
                showLocked = showLock
            )
        }
    }
}

/**
 * The heading uses colorLabel2 and para3, and it only appears when at least one of the two flags
 * is set, so with "0000" nothing is drawn at all.
 */
@Composable
fun StartNightPlan(
    modifier: Modifier = Modifier,
    guidedSession: FirestoreState<Session>?,
    musicSession: FirestoreState<Session>?,
    showLock: Boolean,
    onClick: (Session, String) -> Unit
) {
    val dailyPlanOrder = dailyPlanOrderWRTTime
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (dailyPlanOrder[2] == '1' || dailyPlanOrder[3] == '1') {
            Text(
                RC.dailyPlanNightText, color = colorLabel2, style = UrbanHealthTypography.para3,
                modifier = Modifier.padding(bottom = 8.dp)
            )
        }

        if (dailyPlanOrder[2] == '1') {
            // The 16dp gap is added only when a music row follows. With "0010" the guided row has
            // no bottom padding, and both rows are drawn at 80% opacity.
            SessionRow(
                modifier = Modifier
                    .then(
                        (if (dailyPlanOrder[3] == '1') Modifier.padding(bottom = 16.dp) else Modifier)
                            .alpha(0.8f)
                    ),
                state = guidedSession ?: FirestoreState.loading(),
                tag = "Guided",
                onClick = { onClick(it, "dailyPlan.Night.Guided") },
                backgroundGradient = nightSessionGradient,
                showLocked = showLock
            )


        }
        if (dailyPlanOrder[3] == '1') {

            SessionRow(
                modifier = Modifier
                    .alpha(0.8f),
                state = musicSession ?: FirestoreState.loading(),
                tag = "Music",
                onClick = { onClick(it, "dailyPlan.Night.UnGuided") },
                backgroundGradient = nightSessionGradient,
                showLocked = showLock
            )
        }


    }
}
