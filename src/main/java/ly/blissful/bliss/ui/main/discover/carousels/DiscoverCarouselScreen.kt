/*
 * Shows a horizontal carousel of sessions for one tag, under a header whose see-all link logs an
 * event and opens that tag's browse section. The screen function gets a view model for the tag,
 * collects its item list and lock flag as Compose state, and passes them with a click handler into
 * the UI function. A click opens billing when locks are shown and the session is locked, and plays
 * the session otherwise.
 */
package ly.blissful.bliss.ui.main.discover.carousels

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import ly.blissful.bliss.api.analytics.logSeeAllEvent
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.isLocked
import ly.blissful.bliss.ui.navigateToBrowseCategorySection
import ly.blissful.bliss.ui.payBillingScreen
import ly.blissful.bliss.ui.playSession
import ly.blissful.bliss.ui.commons.composables.session.SessionRowLarge2
import ly.blissful.bliss.ui.commons.composables.text.CarousalHeaderText

@Composable
fun NavHostController.DiscoverCarouselScreen(sessionTag: String, title: String) {
    // The tag is the key, so each carousel gets its own view model instance and two carousels on
    // one screen keep separate items.
    val viewModel: DiscoverCarouselViewModel = viewModel(
        key = sessionTag,
        factory = DiscoverCarouselViewModelFactory(sessionTag)
    )
    val list = viewModel.carouselItemsStateFlow.collectAsState()
    // Until the flow emits, the flag reads false, so the lock check below stays off and any
    // clicked session plays.
    val showLock = viewModel.showLockStateFlow.collectAsState(false)
    DiscoverCarouselUI(object :
        DiscoverCarouselScreenActions {
        override fun onSessionClicked(session: Session) {
            if (showLock.value && session.isLocked()) {
                payBillingScreen(source = "pro_tab")
            } else {
                playSession(session = session, source = "sleep_tab.carousel")
            }
        }
    }, list = list.value, title = title, sessionTag = sessionTag, showLock = showLock.value)
}

@Composable
fun NavHostController.DiscoverCarouselUI(
    actions: DiscoverCarouselScreenActions = object :
        DiscoverCarouselScreenActions {
        // A no-op default lets the UI be built without a handler, such as in a preview.
        override fun onSessionClicked(session: Session) {}
    },
    list: List<Any?> = listOf<Any?>(),
    showLock: Boolean,
    title: String,
    sessionTag: String,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                bottom = 32.dp
            )
    ) {
        CarousalHeaderText(title = title, modifier = Modifier, onSeeAllClicked = {
            logSeeAllEvent(source = "sleep_tab")
            navigateToBrowseCategorySection(
                sessionTag,
                source = "sleep_tab.carousel"
            )
        })
        LazyRow(modifier = Modifier.fillMaxWidth()) {
            // Only Session entries get a row; nulls and any other types in the list are skipped,
            // so each row lines up with one session.
            list.forEach { item ->
                if (item is Session) {
                    item {
                        SessionRowLarge2(
                            Modifier.padding(
                                start = 16.dp
                            ),
                            showLock = showLock,
                            session = item
                        ) {
                            // The row passes back its own session, which goes to the caller's
                            // handler.
                            actions.onSessionClicked(it)
                        }

                    }
                }
            }
        }
    }
}
