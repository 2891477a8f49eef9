/*
 * Shows every session of one category tag. BrowseCategorySectionView gets a view model keyed by
 * source and built from the tag id, logs the open and bumps the tag's click count, and builds the
 * action object that routes back, share, favorite and session taps. It collects the view model's
 * tag-and-sessions state and passes it to BrowseCategorySectionUI, which draws a top row whose
 * title appears only once content has scrolled. AllSessionsUI then lays the sessions in a
 * two-column grid under a full-width header describing the tag.
 */
package ly.blissful.bliss.ui.main.discover.browseCategory

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logCategoryClickEvent
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.Tag
import ly.blissful.bliss.api.dataModals.isLocked
import ly.blissful.bliss.api.increaseClickCountForTag
import ly.blissful.bliss.api.updateUserTagFavorite
import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton
import ly.blissful.bliss.ui.commons.composables.buttons.IconButtonWithBackgroundHalo
import ly.blissful.bliss.ui.commons.composables.session.SessionRowLarge2
import ly.blissful.bliss.ui.main.discover.DiscoverDataUtils
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.payBillingScreen
import ly.blissful.bliss.ui.playSession

/*
this display all the sessions for the given subcategory
 */
@Composable
fun NavHostController.BrowseCategorySectionView(
    tagId: String,
    source: String
) {
    // The context must be an Activity, since the cast throws otherwise; it is kept for the share
    // action.
    val context = LocalContext.current as Activity
    // The instance is stored under the source key, and the factory receives the tag id only when
    // no instance exists yet under that key.
    val subCategoryViewModel =
        viewModel<BrowseCategorySectionViewModel>(
            key = source,
            factory = BrowseCategorySectionViewModelFactory(tagId)
        )

    // Runs once on entering composition and again only if tagId changes, so recompositions do not
    // log or count extra clicks.
    LaunchedEffect(tagId, block = {
        logCategoryClickEvent(tagId, source)
        // The open counts as a click of the category (clickedCount orders the user's categories).
        increaseClickCountForTag(tagId)
    })

    // Starts as false, so sessions count as unlocked until the flow emits.
    val showLock by subCategoryViewModel.showLockStateFlow.collectAsState(false)
    // Rebuilt on every recomposition, so onSessionClicked always reads the current showLock.
    val categoryViewActions: BrowseCategorySectionActions = object : BrowseCategorySectionActions {
        override fun onBackClicked() {
            navigateUp()
        }

        override fun onFavToggled(favorited: Boolean, tag: Tag) {
            // The favorite source label is fixed to "discover_tab" and does not use the source
            // parameter.
            updateUserTagFavorite(
                tag.identifier,
                favorited,
                "discover_tab"
            )
        }

        override fun onSharedClicked(tag: Tag) {
            DiscoverDataUtils.shareSubCategory(context, tag)
        }

        // With showLock true and a locked session, the billing screen opens with "pro_tab". In
        // every other case playback starts; for example, source "home" and tagId "sleep" give the
        // label "home.subCategoryView.sleep".
        override fun onSessionClicked(session: Session) {
            if (showLock && session.isLocked()) {
                payBillingScreen("pro_tab")
            } else {
                playSession(
                    session,
                    "$source.subCategoryView.$tagId"
                )
            }
        }
    }

    // Collection starts at null, so the else branch also covers the first frame. Any non-Success
    // state renders an empty Tag and three default Sessions as placeholder cards.
    subCategoryViewModel.tagAndAllSessions
        .collectAsState(null)
        .value
        .run {
            when (this) {
                is FirestoreState.Success -> BrowseCategorySectionUI(
                    this.data.tag,
                    this.data.sessions,
                    showLock,
                    categoryViewActions,
                    source
                )
                else -> BrowseCategorySectionUI(
                    Tag(),
                    listOf(Session(), Session(), Session()),
                    showLock,
                    categoryViewActions,
                    source
                )
            }
        }

}

@Composable
fun NavHostController.BrowseCategorySectionUI(
    tag: Tag?,
    list: List<Session>?,
    showLock: Boolean,
    actions: BrowseCategorySectionActions,
    source: String
) {
    // Controls only whether the tag name shows in the top row.
    var isSwipedFromTop by remember {
        mutableStateOf(false)
    }

    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                // A scroll the grid consumed, for example consumed.y = -12, shows the title, and a
                // zero consumed.y hides it. Any leftover downward delta (available.y > 0) means
                // the list is already at its top, so the title hides even if some scroll was
                // consumed.
                isSwipedFromTop = consumed.y != 0f
                if (available.y > 0f) {
                    isSwipedFromTop = false
                }
                // The default implementation returns Offset.Zero, so this connection only observes
                // and takes no scroll away from parents.
                return super.onPostScroll(consumed, available, source)
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(UrbanHealthColors.gray1)
            .nestedScroll(nestedScrollConnection),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 30.dp, bottom = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            BackIconButton(
                source = source,
                size = 20.dp
            ) {
                actions.onBackClicked()
            }

            Spacer(modifier = Modifier.weight(1f))
            // Falls back to "Meditation" while the tag is null.
            if (isSwipedFromTop) {
                Text(
                    text = tag?.name ?: "Meditation",
                    color = Color.White,
                    style = UrbanHealthTypography.title2
                )
            }

            // The unequal weights (1f before, 1.2f after) place the title slightly left of center.
            Spacer(modifier = Modifier.weight(1.2f))

            IconButtonWithBackgroundHalo(
                modifier = Modifier.padding(end = 17.dp),
                backgroundColor = Color.Transparent,
                size = 32.dp,
                resource = R.drawable.ic_arrowshape_share,
                contentDescription = "Share Button",
                iconColor = Color.White,
                iconSize = 26.dp
            ) {
                // Sharing does nothing while the tag is null.
                tag?.let {
                    actions.onSharedClicked(it)
                }
            }
        }

        // The grid sits inside the nestedScroll column, so its scroll deltas reach the connection
        // above.
        AllSessionsUI(
            tag = tag,
            sessions = list,
            showLock = showLock,
            actions = actions
        )
    }
}

@Composable
fun NavHostController.AllSessionsUI(
    tag: Tag?,
    sessions: List<Session>?,
    showLock: Boolean,
    actions: BrowseCategorySectionActions
) {

    // The grid's 17dp start padding pairs with each card's 17dp end padding to give even side
    // gutters.
    LazyVerticalGrid(
        modifier = Modifier
            .padding(
                start = 17.dp
            ),
        columns = GridCells.Fixed(2)
    ) {
        // The header item is always emitted, even though it stays empty when the tag is null.
        header {
            tag?.let {
                BrowseCategoryTopBar(tag = it, actions)
            }
        }
        // A null list produces a grid holding only the header.
        sessions?.forEach { session ->
            item {
                SessionRowLarge2(
                    modifier = Modifier.padding(top = 24.dp, end = 17.dp),
                    showLock = showLock,
                    session = session,
                    isInGridView = true,
                ) {
                    actions.onSessionClicked(session)
                }
            }
        }
    }
}

// Grid item that spans the full row width
fun LazyGridScope.header(
    content: @Composable LazyGridItemScope.() -> Unit
) {
    // maxLineSpan equals the column count, so the item fills the whole row (2 cells in
    // AllSessionsUI).
    item(span = { GridItemSpan(maxLineSpan) }, content = content)
}


/**
 * Shows the tag's name and, below it, its description; it needs a non-null tag, and actions is
 * accepted but not used in the body.
 */
@Composable
fun BrowseCategoryTopBar(tag: Tag, actions: BrowseCategorySectionActions) {
    Column(
        modifier = Modifier.padding(end = 17.dp),
        horizontalAlignment = Alignment.Start
    ) {

        Text(
            text = tag.name,
            color = Color.White,
            style = UrbanHealthTypography.h8Bold
        )

        Text(
            text = tag.description,
            modifier = Modifier.padding(top = 5.dp),
            color = UrbanHealthColors.gray15,
            textAlign = TextAlign.Start,
            style = UrbanHealthTypography.h12Regular
        )
    }
}
