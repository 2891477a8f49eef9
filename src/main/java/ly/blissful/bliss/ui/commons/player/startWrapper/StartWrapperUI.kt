/*
 * Draws the screen shown before a session starts. A cropped cover image is laid under a gradient,
 * and a scrollable foreground sits on top with back, download, share and favorite buttons, then
 * the title, duration, type label, start button, first artist and long description. StartWrapperUI
 * reads the session and the download status from the view model's flows and passes plain values
 * down, so the private composables never touch the model. Every user action leaves through the
 * StartWrapperActions callbacks. Children of a box are stacked in call order, so the image, then
 * the gradient, then the foreground must be drawn in that order for the foreground to end up on
 * top.
 */
package ly.blissful.bliss.ui.commons.player.startWrapper

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.google.android.exoplayer2.offline.Download
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.getLongDescription
import ly.blissful.bliss.api.dataModals.getSession
import ly.blissful.bliss.ui.commons.composables.buttons.CTAButton
import ly.blissful.bliss.ui.commons.composables.buttons.FavoriteToggleButton
import ly.blissful.bliss.ui.commons.composables.buttons.IconButtonWithBackgroundHalo
import ly.blissful.bliss.ui.commons.composables.coach.ArtistWithImageNameHorizontal
import ly.blissful.bliss.ui.commons.player.GoonjViewModel
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorLabel2 as colorLabel2
import ly.blissful.bliss.ui.oasis.StartWrapperGradient as startWrapperGradient

@Composable
fun StartWrapperUI(model: GoonjViewModel?, actions: StartWrapperActions) {
    // With a null model nothing is drawn at all, not even the background.
    if (model != null) {
        val sessionStateFlow = model.currentSessionStateFlow
        val track = model.currentTrack
        // Until the flow emits, the initial value is built from the current track, so a track that
        // is already set shows its session on the first frame. With no track the value stays null
        // until the flow emits, and only the background layers appear.
        val session = sessionStateFlow.collectAsState(
            initial = if (track != null) getSession(track) else null
        )
        val displayImageLink = session.value?.data?.details?.imageLink
        // Only the second element of the emitted pair is read, and only its download. A null
        // status or a missing download makes ForegroundView fall back to the start-download icon.
        val downloadedFileProgress = model.trackDownloadStatusStateFlow.collectAsState(initial = null)
        BoxWithConstraints(
            modifier = Modifier.fillMaxSize()
        ) {
            // Screens under 600 dp tall count as small, and the flag is handed to ForegroundView.
            val isSmallScreen = maxHeight < 600.dp
            BackgroundImage(displayImageLink)
            BackgroundGradient()
            // The foreground, with all its buttons, is drawn only once a session is known.
            session.value?.let {
                ForegroundView(
                    actions = actions,
                    sessionModel = it,
                    isSmallScreen = isSmallScreen,
                    download = downloadedFileProgress.value?.second?.download
                )
            }
        }
    }
}

@Composable
private fun BackgroundImage(imageUrl: String?) {
    // The image fills the full width and 80% of the height, and the weighted spacer takes what is
    // left. On a 700 dp screen the image gets 560 dp and the spacer gets 140 dp.
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        // The painter is remembered across recompositions and loads the URL asynchronously.
        val painter = rememberAsyncImagePainter(imageUrl)
        Image(
            painter = painter,
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.8f),
            contentScale = ContentScale.Crop
        )
        Spacer(
            modifier = Modifier.weight(0.2f)
        )
    }
}

@Composable
private fun BackgroundGradient() {
    // This is a full-size spacer painted with the gradient, so it covers the whole image drawn
    // beneath it.
    Spacer(
        modifier = Modifier
            .fillMaxSize()
            .background(startWrapperGradient)
    )
}

@Composable
private fun ForegroundView(
    actions: StartWrapperActions,
    sessionModel: Session,
    isSmallScreen: Boolean = false,
    download: Download? = null
) {
    // Downloading, queued and completed all map to the downloaded icon, so the icon changes as
    // soon as a download is queued. Any other state, or no download at all, shows the
    // start-download icon.
    val icStartDownload = download?.let {
        when(download.state) {
            Download.STATE_DOWNLOADING,
            Download.STATE_QUEUED,
            Download.STATE_COMPLETED -> {
                R.drawable.ic_downloaded
            }
            else -> {
                R.drawable.ic_start_download
            }
        }
    } ?: R.drawable.ic_start_download
    // Vertical scrolling lets the fixed 400 dp gap plus the details still be reached on short
    // screens.
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 20.dp, horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButtonWithBackgroundHalo(
                size = 30.dp,
                resource = R.drawable.ic_chevron_left,
                contentDescription = "Back Button",
                backgroundColor = Color.Transparent,
                onClick = actions::backClicked,
                iconColor = Color.White,
                iconSize = 24.dp
            )
            Spacer(modifier = Modifier.weight(1f))
            // The button calls downloadSession whatever icon it shows, so the callback decides
            // whether anything should happen.
            IconButtonWithBackgroundHalo(
                modifier = Modifier
                    .padding(horizontal = 8.dp),
                size = 40.dp,
                resource = icStartDownload,
                contentDescription = "Download Button",
                backgroundColor = Color.Transparent,
                iconSize = 24.dp,
                onClick = {
                    actions.downloadSession()
                },
            )
            IconButtonWithBackgroundHalo(
                modifier = Modifier.padding(horizontal = 8.dp),
                size = 40.dp,
                resource = R.drawable.ic_arrowshape_share,
                contentDescription = "Share Button",
                backgroundColor = Color.Transparent,
                iconSize = 32.dp,
                onClick = {
                    actions.shareSession()
                },
                iconColor = Color.White
            )
            // The favorite state comes only from whether the session's client fav field is
            // non-null. The toggle passes the new value to toggleFav without storing it here.
            FavoriteToggleButton(
                isFavorite = sessionModel.client.fav != null,
                onCheckedChange = {
                    isFav ->
                    actions.toggleFav(isFav)
                },
                size = 30.dp,
                background = Color.Transparent,
                contentDescription = "Favorite",
                iconSize = 24.dp
            )
        }
        // This fixed gap pushes the details below most of the cover image. It does not scale with
        // screen height.
        Spacer(
            modifier = Modifier.height(400.dp)
        )
        SessionDetails(
            modifier = Modifier.padding(horizontal = 24.dp),
            sessionModel,
            actions
        )
    }
}

@Composable
private fun SessionDetails(
    modifier: Modifier = Modifier,
    session: Session,
    actions: StartWrapperActions
) {
    // Tags are matched case-insensitively against the string form of the whole key set, and the
    // first matching branch wins. "Unguided" also contains "guide", so its check must come before
    // the guide check for it to yield "Music". Keys ["guided", "music"] give "Music" because music
    // is tested first.
    val coachOrMusic = when {
        session.data.tags.keys.toString().contains("music", true) -> "Music"
        session.data.tags.keys.toString().contains("Unguided", true) -> "Music"
        session.data.tags.keys.toString().contains("guide", true) -> "Coach Guided"
        else -> "Music"
    }
    Column (modifier = modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = session.data.details.name, color = Color.White, style = UrbanHealthTypography.title1)
        // If durationDescription is 10 and the session is guided, this line reads "10 mins · Coach
        // Guided".
        Text(
            text = "${session.data.details.durationDescription} mins · $coachOrMusic",
            modifier = Modifier.padding(top = 10.dp, bottom = 28.dp), color = colorLabel2, style = UrbanHealthTypography.para2
        )
        CTAButton(
            text = "Begin Session",
            onClick = {
                actions.startSession()
            }
        )
        // Only the first artist is shown; an empty artist list leaves the name and picture blank.
        ArtistWithImageNameHorizontal(
            name = session.data.artists.firstOrNull()?.name.orEmpty(),
            profilePic = session.data.artists.firstOrNull()?.imageLink.orEmpty(),
            modifier = Modifier.padding(
                top = 48.dp
            )
        )
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 24.dp)) {
            // The text comes from getLongDescription on the whole session and is centered across
            // the full width.
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = getLongDescription(session),
                color = colorLabel2,
                textAlign = TextAlign.Center,
                style = UrbanHealthTypography.para3,
            )
        }
    }
}

@Composable
private fun StartWrapperPreview() {
    // Every callback is empty, so pressing a button in this view has no effect.
    val actions = object : StartWrapperActions {
        override fun toggleFav(isFav: Boolean) {}

        override fun backClicked() {
        }

        override fun shareSession() {
        }

        override fun downloadSession() {
        }

        override fun startSession() {
        }
    }
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
    ) {
        BackgroundImage("")
        BackgroundGradient()
        // A default Session() with no download is passed, so the start-download icon and the
        // default session's fields are shown.
        ForegroundView(actions, Session(), false)
    }
}
