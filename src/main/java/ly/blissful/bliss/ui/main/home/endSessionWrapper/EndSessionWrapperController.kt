/*
 * Shows the screen that follows a finished session or breathwork, choosing among three views from
 * the state the view model emits. On first composition it asks the model to load whichever of the
 * session or breathwork ids is non-null, and it collects the lock flag alongside the view state.
 * The recommendation view receives an anonymous actions object whose callbacks log analytics
 * events, then navigate through NavHostController extensions or open the paywall, tagging each
 * with the "end_wrapper" source. Favourite toggles both call the API helper and update the
 * in-memory client fav date.
 */
package ly.blissful.bliss.ui.main.home.endSessionWrapper

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import java.util.Date

import ly.blissful.bliss.api.setFavBreathworkState
import ly.blissful.bliss.api.setFavSessionState
import ly.blissful.bliss.api.analytics.endWrapperCloseEvent
import ly.blissful.bliss.api.analytics.logBreathworkClickedEvent
import ly.blissful.bliss.api.analytics.logCustomEventWithSourceOnly
import ly.blissful.bliss.api.dataModals.Breathwork
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.Worksheet
import ly.blissful.bliss.api.dataModals.isLocked
import ly.blissful.bliss.ui.navigateToBreathworkController
import ly.blissful.bliss.ui.navigateToHomeWithAllPop
import ly.blissful.bliss.ui.payBillingScreen
import ly.blissful.bliss.ui.playSession
import ly.blissful.bliss.ui.oasis.UrbanHealthColors

@Composable
fun NavHostController.EndSessionWrapperController(
    endSessionType: EndSessionType, sessionId: String?, breathworkId: String?
) {
    val model = viewModel<EndSessionWrapperViewModel>()
    val context = LocalContext.current
    // The initial value means the health-points view is drawn until the flow first emits.
    val state by model.endSessionWrapperState.collectAsState(initial = EndWrapperState.HEALTH_POINTS_STREAK)
    // The constant key starts this effect once when the screen enters composition; a later change
    // to either id does not reload anything. When both ids are given, both loads are requested.
    LaunchedEffect("EndSessionWrapperController") {
        if (sessionId != null) model.getSessionById(sessionId)
        if (breathworkId != null) model.getBreathworkById(breathworkId)
    }
    // Starts as false, so until the flow emits, locked sessions are played instead of opening the
    // paywall.
    val showLock by model.showLockStateFlow.collectAsState(initial = false)
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = UrbanHealthColors.gray1), contentAlignment = Alignment.TopStart
    ) {
        when (state) {
            EndWrapperState.HEALTH_POINTS_STREAK -> HealthPointAndStreaksView(model)
            EndWrapperState.LEVEL -> EndSessionLevelView(model)
            EndWrapperState.RECOMMENDATION -> EndSessionRecommendationView(model,
                endSessionType,
                object : EndSessionRecommendationActions {
                    override fun onSessionClicked(session: Session) {
                        // A session goes to the paywall only when the lock flag is set and the
                        // session itself is locked; in every other case it plays directly.
                        if (showLock && session.isLocked) {
                            payBillingScreen("end_wrapper")
                        } else {
                            playSession(session, "end_wrapper")
                        }
                    }

                    // Breathwork clicks pass through no lock check here; they only log the event
                    // and navigate.
                    override fun onBreathworkClicked(breathwork: Breathwork) {
                        logBreathworkClickedEvent(
                            name = breathwork.data.identifier,
                            source = "end_wrapper"
                        )
                        navigateToBreathworkController(
                            breathwork, "end_wrapper"
                        )
                    }

                    override fun onWorksheetClicked(worksheetExercisesModel: Worksheet) {
                        EndSessionWrapperHelper.startExercise(context = context,
                            worksheet = worksheetExercisesModel,
                            "end_wrapper")
                    }

                    // The end session type decides which argument is used, and the other is
                    // ignored. For example, a BREATHWORK type restarts the breathwork even though
                    // a session is also passed in. Any type other than BREATHWORK or SESSION does
                    // nothing.
                    override fun onRepeatPlayed(session: Session, breathwork: Breathwork) {
                        when (endSessionType) {
                            EndSessionType.BREATHWORK -> {
                                logCustomEventWithSourceOnly(
                                    eventName = "restart_clicked",
                                    source = breathwork.data.identifier
                                )
                                navigateToBreathworkController(
                                    breathwork, "end_wrapper"
                                )
                            }
                            EndSessionType.SESSION -> {
                                logCustomEventWithSourceOnly(
                                    eventName = "restart_clicked",
                                    source = session.data.details.name
                                )
                                // Applies the same lock gate as onSessionClicked, after the
                                // restart event has been logged.
                                if (showLock && session.isLocked){
                                    payBillingScreen("end_wrapper")
                                }else
                                    playSession(session, "end_wrapper")
                            }
                            else -> {
                                // no action
                            }
                        }
                    }

                    // Under BREATHWORK or SESSION, the API helper is called first. Then client.fav
                    // on the same object is set to the current Date when checked or cleared to
                    // null when unchecked, so the object held in memory matches the toggle. Other
                    // types only log an event with a fixed source.
                    override fun onFavClicked(isChecked: Boolean, session: Session, breathwork: Breathwork) {
                        when (endSessionType) {
                            EndSessionType.BREATHWORK -> {
                                breathwork.let {
                                    setFavBreathworkState(breathwork,
                                        isChecked,
                                        "end_wrapper")
                                    if (isChecked) it.client.fav = Date()
                                    else it.client.fav = null
                                }

                            }
                            EndSessionType.SESSION -> {
                                session.let {
                                    setFavSessionState(session,
                                        isChecked,
                                        "end_wrapper")
                                    if (isChecked) it.client.fav = Date()
                                    else it.client.fav = null
                                }

                            }
                            else -> {
                                logCustomEventWithSourceOnly("fav_session_event", "endwrapper_breathwork")
                            }
                        }
                    }

                    override fun onCloseClicked(session: Session, breathwork: Breathwork) {
                        // Builds a name-to-id pair for the close event. Breathwork takes the
                        // identifier from its details, a session takes its sessionId, and any
                        // other type sends two empty strings.
                        val eventInfo = when (endSessionType) {
                            EndSessionType.BREATHWORK -> {
                                breathwork.data.details.name to breathwork.data.details.identifier
                            }
                            EndSessionType.SESSION -> {
                                session.data.details.name to session.sessionId
                            }
                            else -> {
                                "" to ""
                            }
                        }
                        // The close event is logged before navigation, while this screen's data is
                        // still in hand.
                        endWrapperCloseEvent(eventInfo)
                        navigateToHomeWithAllPop()
                    }
                })
        }
    }
}
