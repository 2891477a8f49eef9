/*
 * Shows the details of one tag. A composable on the navigation controller gets a per-tag view
 * model and collects its session list, tag details and lock flag as Compose state. It passes them
 * to a stateless UI composable along with an action object. The UI reports favorite, share and
 * session taps back through that object, and the screen turns them into view-model updates, a
 * share chooser, a billing screen or session playback. Nothing is drawn until the tag details flow
 * emits a non-null tag.
 */
package ly.blissful.bliss.ui.main.discover.tags

import android.content.Context
import android.content.Intent
import android.net.Uri
import ly.blissful.bliss.ui.commons.composables.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logCategoryClickEvent
import ly.blissful.bliss.api.analytics.logShareCategory
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.Tag
import ly.blissful.bliss.api.dataModals.isLocked
import ly.blissful.bliss.common.getDynamicLink
import ly.blissful.bliss.ui.payBillingScreen
import ly.blissful.bliss.ui.playSession
import ly.blissful.bliss.ui.commons.composables.buttons.BackButton
import ly.blissful.bliss.ui.commons.composables.buttons.FavoriteToggleButton
import ly.blissful.bliss.ui.commons.composables.buttons.IconButtonWithBackgroundHalo
import ly.blissful.bliss.ui.commons.composables.session.RowTagSession
import ly.blissful.bliss.ui.commons.composables.text.ExpandableText
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorNight as colorNight
import ly.blissful.bliss.ui.oasis.WhiteA60 as whiteA60
import ly.blissful.bliss.ui.oasis.WhiteA87 as whiteA87

@Composable
fun NavHostController.TagDetailScreen(
    currentTag: String,
    source: String?,
    onBackClick: () -> Unit
) {
    // The factory is rebuilt on every recomposition, but viewModel only uses it when no model
    // exists yet for the key currentTag. Each tag therefore gets its own instance, and revisiting
    // the same tag reuses it.
    val tagDetailFactory = TagDetailsViewModelFactory(currentTag)
    val model: TagsDetailViewModel = viewModel(key = currentTag, factory = tagDetailFactory)
    // These initial values (empty list, null, false) are what the UI sees until the flows emit. A
    // null tag keeps the whole UI hidden below.
    val sessions = model.sessionsStateFlow.collectAsState(listOf())
    val tagDetails = model.tagDetailsStateFlow.collectAsState(initial = null)
    val showLockStateFlow = model.showLockStateFlow.collectAsState(false)
    val context = LocalContext.current

    // Keyed on the identifier, the effect first runs while details are still null and does
    // nothing, then restarts once the identifier arrives. For example, null then "x" logs one
    // click for "x", and later recompositions with "x" log nothing. No event is sent when source
    // is null.
    LaunchedEffect(tagDetails.value?.identifier) {
        tagDetails.value?.identifier?.let {
            source?.let { it1 ->
                logCategoryClickEvent(
                    it, it1,
                )
            }
        }
    }


    tagDetails.value?.let {
        TagDetailUI(
            tagDetailsScreenActions = object : TagDetailsScreenActions {
                override fun onFavToggled(favStatus: Boolean) {
                    model.setTagFav(favStatus)
                }

                override fun onSharedClicked() {
                    shareTag(tagDetails, context)
                }

                override fun onSessionClicked(session: Session) {
                    // A session goes to the billing screen only when both the model's lock flag
                    // and the session's own lock are true. Otherwise it plays, and the source
                    // falls back to "subCategoryView." plus the tag identifier when the screen was
                    // opened without one.
                    if (showLockStateFlow.value && session.isLocked) {
                        this@TagDetailScreen.payBillingScreen("pro_tab")
                    } else {
                        this@TagDetailScreen.playSession(session, source ?: "subCategoryView.${tagDetails.value?.identifier}")
                    }
                }

            },
            sessionList = sessions.value,
            tag = it,
            onBackClick = onBackClick,
            showLock = showLockStateFlow.value
        )
    }

}

/**
 * Reads the tag at call time rather than at composition, logs the share, then requests the link
 * asynchronously. The share sheet opens only from the link callback, and nothing happens if the
 * tag is null.
 */
private fun shareTag(tagDetails: State<Tag?>, context: Context) {
    fun shareSession(tag: Tag, url: Uri?) {
        // The shared text puts the tag name with a fixed suffix, the description and the link on
        // separate lines.
        val shareBody = tag.name + " by Example Wellness" + "\n" +
                tag.description + "\n" + url
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(
            Intent.EXTRA_TEXT,
            shareBody
        )
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The context comes from LocalContext and need not be an activity, and starting an
        // activity from a non-activity context requires the new-task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // A failure to start the chooser is only printed here, so it does not propagate out of the
        // link callback.
        try {
            context.startActivity(
                Intent.createChooser(
                    intent,
                    context.getString(R.string.share_via)
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    tagDetails.value?.let {
        logShareCategory(
            it.identifier,
        )
        getDynamicLink("https://app.wellness.example/category=${it.identifier}") { url ->
            shareSession(it, url)
        }
    }
}

/**
 * Renders a tag statelessly: the header, the favorite and share buttons, then one row per session.
 * Every user action is forwarded to the actions object, whose default implementation does nothing.
 */
@Composable
fun TagDetailUI(
    tagDetailsScreenActions: TagDetailsScreenActions = object : TagDetailsScreenActions {
        override fun onFavToggled(favStatus: Boolean) {

        }

        override fun onSharedClicked() {

        }

        override fun onSessionClicked(session: Session) {

        }

    },
    sessionList: List<Session> = listOf(),
    tag: Tag = Tag(),
    showLock: Boolean,
    onBackClick: () -> Unit,
) {
    // System back presses and the on-screen back button both call the same onBackClick.
    BackHandler(onBackPressed = onBackClick)

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(colorNight)
    ) {
        // The whole header, including the "All Sessions" label, is a single lazy item, so it
        // scrolls away with the list.
        item {
            Column(Modifier.fillMaxWidth()) {
                BackButton(source = "tag.details", onClick = onBackClick)
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = tag.name,
                        color = Color.White,
                        style = UrbanHealthTypography.title1,

                        )
                    ExpandableText(
                        text = tag.description,
                        style = UrbanHealthTypography.para3,
                        color = whiteA60,
                        textAlign = TextAlign.Start,
                        modifier = Modifier.padding(top = 12.dp, start = 30.dp, end = 30.dp),
                        minimizedMaxLines = 3
                    )

                    Row(
                        Modifier
                            .fillMaxWidth()
                            .padding(top = 20.dp),
                        horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment
                            .CenterVertically
                    ) {
                        // Favorite state comes from whether favoritedOn is set. The toggle only
                        // reports the new value, and the shown state changes when the tag flow
                        // emits an updated tag.
                        FavoriteToggleButton(
                            isFavorite = tag.favoritedOn != null,
                            onCheckedChange = { favStatus ->
                                tagDetailsScreenActions.onFavToggled(favStatus)
                            },
                            background = Color.Transparent,
                            size = 32.dp,
                            iconSize = 20.dp,
                            contentDescription = "Favorite Toggle Button"
                        )
                        Spacer(Modifier.width(20.dp))
                        IconButtonWithBackgroundHalo(
                            backgroundColor = Color.Transparent,
                            size = 32.dp,
                            resource = R.drawable.ic_share,
                            iconColor = Color.White,
                            iconSize = 20.dp,
                            contentDescription = "Share Button"
                        ) {
                            tagDetailsScreenActions.onSharedClicked()
                        }
                    }
                }
            }
            Text(
                text = "All Sessions",
                modifier = Modifier
                    .padding(start = 16.dp, top = 20.dp)
                    .fillMaxWidth(),
                color = whiteA87,
                style = UrbanHealthTypography.para3
            )
        }
        // Each session becomes its own lazy item, so rows are composed only as they scroll into
        // view, and the list order is kept.
        sessionList.forEach {
            item {
                // The click passes this session to the actions, and every row's lock icon follows
                // the shared showLock flag. The decision to open billing or play is made in
                // TagDetailScreen.
                it?.let { session ->
                    RowTagSession(
                        { tagDetailsScreenActions.onSessionClicked(it) },
                        session = session,
                        showLock = showLock,

                        modifier = Modifier.padding(horizontal = 8.dp),

                        )
                }
            }
        }

    }
}
