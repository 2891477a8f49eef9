/*
 * Shows the library's downloaded sessions. DownloadsScreen collects the view model's session list
 * and lock flag as Compose state. It passes them, with a click handler that plays the chosen
 * session, into DownloadsUI. DownloadsUI draws one session row per entry, or an empty-state hint
 * when the list is empty. EmptyDownloads draws only static text and an icon explaining how to add
 * downloads.
 */
package ly.blissful.bliss.ui.library.downloads

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.ui.commons.composables.session.RowTagSession
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorLabel2 as colorLabel2
import ly.blissful.bliss.ui.oasis.WhiteA87 as whiteA87
import ly.blissful.bliss.ui.playSession

@Composable
fun NavHostController.DownloadsScreen(
    model: DownloadsViewModel = viewModel()
) {
    // Both flows start from a default value (an empty list and false), so the first frame renders
    // before the view model emits, and the empty hint shows until sessions arrive.
    val sessionList by model.downloadedSessionsStateFlow.collectAsState(initial = emptyList())
    val showLock by model.showLockStateFlow.collectAsState(initial = false)
    // The anonymous actions object forwards each click to playSession on the receiving
    // NavHostController and tags the play with a fixed source string.
    DownloadsUI(object : DownloadsScreenActions {
        override fun onSessionClicked(session: Session) {
            this@DownloadsScreen.playSession(session, "downloads.session")
        }
    }, sessionList, showLock = showLock)
}

@Composable
fun DownloadsUI(
    actions: DownloadsScreenActions = object : DownloadsScreenActions {
        override fun onSessionClicked(session: Session) {}
    },
    sessionList: List<Session> = emptyList(),
    showLock: Boolean
) {
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // Each session becomes its own lazy item, so two sessions give two rows, while an empty
        // list gives a single EmptyDownloads item.
        if (sessionList.isNotEmpty()) {
            sessionList.forEach {
                // The same showLock value goes to every row, so all rows share one lock state.
                item { RowTagSession({ s -> actions.onSessionClicked(s) }, it, showLock, Modifier.padding(horizontal = 8.dp)) }
            }
        } else {
            item {
                EmptyDownloads()
            }
        }
    }
}

@Composable
fun EmptyDownloads() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 50.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "Your downloaded sessions will appear here",
            modifier = Modifier.padding(bottom = 16.dp),
            color = whiteA87,
            textAlign = TextAlign.Center,
            style = UrbanHealthTypography.para2,
        )
        // The middle line reads as one sentence, with the download icon placed inline between its
        // two text parts.
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(R.string.tap_on),
                color = colorLabel2,
                style = UrbanHealthTypography.para3,
            )
            // The icon is fixed at 20dp, with 8dp of space on each side.
            Image(
                painter = painterResource(R.drawable.ic_start_download),
                contentDescription = "Download Icon",
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .size(20.dp)
            )
            Text(
                text = "in sessions",
                color = colorLabel2,
                style = UrbanHealthTypography.para3,
            )
        }
        Text(
            text = "to add it to downloads",
            modifier = Modifier.padding(top = 4.dp),
            color = colorLabel2,
            textAlign = TextAlign.Center,
            style = UrbanHealthTypography.para3,
        )

    }
}
