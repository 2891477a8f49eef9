/*
 * Builds the end-of-session screen: a top bar with close and share buttons around an encouraging
 * phrase, then the session name, its first artist, a "you completed N mindful minutes" line and,
 * when the session was not already a favorite, a favorite prompt. Every tap is forwarded to the
 * supplied EndWrapperUIActions, and this UI does no work of its own. SessionFavorite reports
 * toggles upward through onFavChanged. It also keeps local state that switches its own title and
 * subtitle.
 */
package ly.blissful.bliss.ui.commons.player.endwrapper.modules

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.common.getEncouragingPhrase
import ly.blissful.bliss.ui.commons.composables.buttons.CrossButton
import ly.blissful.bliss.ui.commons.composables.buttons.FavoriteToggleButton
import ly.blissful.bliss.ui.commons.composables.buttons.IconButtonWithBackgroundHalo
import ly.blissful.bliss.ui.commons.composables.coach.ArtistWithImageNameHorizontal
import ly.blissful.bliss.ui.commons.player.endwrapper.EndWrapperUIActions
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorFill3 as colorFill3
import ly.blissful.bliss.ui.oasis.ColorLabel2 as colorLabel2

/**
 * Each parameter has a default, an empty Session and do-nothing actions, so the screen can be
 * composed with no arguments.
 */
@Composable
fun AboutSession(
    modifier: Modifier = Modifier,
    session: Session = Session(),
    minsPlayed: Long = 1,
    fav: Boolean = false,
    actions: EndWrapperUIActions = object : EndWrapperUIActions {
        override fun shareSession() {}
        override fun onCloseClicked() {}
        override fun setReminder() {}
        override fun shareProgress() {}
        override fun onFavChanged(fav: Boolean) {}
    }
) {
    // Remembered without a key, so it holds the value of !fav from first composition. If fav later
    // turns true after a toggle, the favorite card stays on screen instead of vanishing.
    val reminderState = remember { mutableStateOf(!fav) }
    val context = LocalContext.current
    // Fetched once while this composable stays in composition, so recompositions keep showing the
    // same phrase.
    val encourage = remember { getEncouragingPhrase(context) }
    Column(
        modifier = modifier
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // SpaceBetween pins the cross button to the start edge and the share button to the end
        // edge, with the phrase between them.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 24.dp),
        ) {
            CrossButton(
                modifier = Modifier,
                onClick = {
                    actions.onCloseClicked()
                }
            )
            Text(
                text = encourage,
                style = UrbanHealthTypography.headline,
                color = Color.White,
                textAlign = TextAlign.Center
            )
            IconButtonWithBackgroundHalo(
                size = 32.dp,
                backgroundColor = Color.Transparent,
                contentDescription = "Share Button",
                resource = R.drawable.ic_arrowshape_share,
                iconColor = Color.White,
                iconSize = 26.dp,
                onClick = {
                    actions.shareSession()
                },
            )
        }
        Text(
            text = session.data.details.name,
            style = UrbanHealthTypography.headline,
            color = Color.White,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, end = 24.dp, top = 24.dp)
        )

        // Only the first artist is shown. With an empty artist list no artist row is drawn at all.
        val artist = session.data.artists.firstOrNull()

        artist?.let {
            ArtistWithImageNameHorizontal(
                name = it.name,
                profilePic = it.imageLink,
                modifier = Modifier
                    .padding(top = 8.dp)
            )
        }

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom,
            modifier = Modifier
                .padding(vertical = 44.dp)
        ) {
            Text(
                text = stringResource(id = R.string.you_completed),
                color = colorLabel2,
                style = UrbanHealthTypography.para3,
            )
            // The count is clamped to at least 1, while the plural check below uses the raw value.
            // A value of 0 shows " 1 " with "minute", 1 shows "1 minute", and 5 shows "5 minutes".
            Text(
                text = " ${minsPlayed.coerceAtLeast(1)} ",
                color = Color.White,
                style = UrbanHealthTypography.para2,
            )
            Text(
                text = "mindful ${if (minsPlayed > 1) "minutes" else "minute"}",
                color = Color.White,
                style = UrbanHealthTypography.para3,
            )
        }
        // The card only appears when the session was not a favorite at first composition.
        if (reminderState.value) {
            SessionFavorite(
                modifier = Modifier.padding(horizontal = 24.dp),
                fav,
                {
                    actions.onFavChanged(it)
                }
            )
        }
    }
}

/**
 * The title and subtitle follow the local favState, which always starts false. The heart icon
 * follows the fav parameter passed in.
 */
@Composable
private fun SessionFavorite(modifier: Modifier, fav: Boolean, onCheckChanged: (checked: Boolean) -> Unit) {
    // Starts false whatever fav is, so the prompt texts are shown until the user toggles the
    // button here.
    val favState = remember {
        mutableStateOf(false)
    }
    // Switches to the "added" wording once a toggle sets favState to true, and back when it is set
    // to false.
    val title = if(favState.value){
        stringResource(R.string.session_added_to_fav)
    } else {
        stringResource(R.string.liked_this_session)
    }
    val subTitle = if(favState.value){
        stringResource(R.string.find_them_on_home)
    } else {
        stringResource(R.string.add_to_fav_playlist)
    }
    Row(
        modifier = modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)).background(colorFill3).padding(horizontal = 24.dp,
            vertical = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                text = title, color = Color.White, modifier = Modifier.padding(bottom = 4.dp), style = UrbanHealthTypography.title3
            )
            Text(
                text = subTitle,
                color = colorLabel2,
                style = UrbanHealthTypography.para2
            )
        }
        // The weighted spacer takes up the leftover width, pushing the toggle button to the end of
        // the row.
        Spacer(modifier = Modifier.weight(1f))
        // Keyed on the callback and the state, so a new callback from the parent gives a new
        // handler. The parent is told first, and then the local state flips the texts.
        val onCheckChange = remember(onCheckChanged,favState) { {checked:Boolean->
            onCheckChanged(checked)
            favState.value = checked
        } }
        // The icon shows the parent's fav, not favState. It only changes after the parent
        // recomposes with the new value from onFavChanged.
        FavoriteToggleButton(
            isFavorite = fav,
            onCheckedChange = onCheckChange,
            size = 32.dp,
            contentDescription = "Favorite this session", iconSize = 24.dp
        )
    }
}
