/*
 * Renders the top of a coach's profile inside a lazy list item. It shows a back button, round
 * avatar, name, optional website chip, three count boxes, short description and a follow button,
 * then optional horizontal rows of liked sessions and courses. All data comes in through the
 * constructor. Taps are handed to helper objects (BackPressedAction, CoachProfileWebsiteClick,
 * CoachProfileFollowClick, plus the row content builders), which receive the same
 * CoachProfileActions and NavHostController. Content is an extension on LazyItemScope, so it can
 * only be called from inside a lazy list's item block.
 */
package ly.blissful.bliss.ui.commons.profile.creator

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import coil.compose.rememberAsyncImagePainter
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.Coach
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.common.formatNumber
import ly.blissful.bliss.common.toFirstName
import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorNight as colorNight
import ly.blissful.bliss.ui.oasis.ColorOrange as colorOrange
import ly.blissful.bliss.ui.oasis.WhiteA7 as whiteA7
import ly.blissful.bliss.ui.oasis.WhiteA60 as whiteA60
import ly.blissful.bliss.ui.oasis.WhiteA87 as whiteA87

/**
 * Holds everything the header draws. isFollower is a MutableState rather than a plain Boolean, and
 * the same object is passed to the follow click factory, so the label and the handler share one
 * value.
 */
class CoachProfileItemContent(
    private val coach: Coach,
    private val isFollower: MutableState<Boolean>,
    private val likedSessionList: List<Session>,
    private val courseList: List<Course>,
    private val actions: CoachProfileActions,
    private val context: Context,
    private val navController: NavHostController,
    private val showLock: Boolean,
    private val dirty: Int,
) {

    @Composable
    fun LazyItemScope.Content() {
        // The column centres its children horizontally; the back button and both section titles
        // override this with align(Alignment.Start) to sit at the left edge.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            BackIconButton(
                modifier = Modifier
                    .padding(start = 16.dp, top = 16.dp)
                    .size(32.dp)
                    .align(Alignment.Start),
                source = "coach.profile",
                onClick = BackPressedAction(actions)
            )

            // The avatar loads asynchronously from coach.imageLink. A 50.dp corner radius on an
            // 80.dp box exceeds half the side (40.dp), so the clip renders as a full circle, and
            // Crop fills that square without letterboxing.
            Image(
                painter = rememberAsyncImagePainter(coach.imageLink),
                contentDescription = "Coach Profile",
                modifier = Modifier
                    .size(80.dp)
                    .clip(RoundedCornerShape(50.dp)),
                contentScale = ContentScale.Crop
            )

            Text(
                modifier = Modifier.padding(top = 4.dp),
                text = coach.name,
                color = whiteA87,
                style = UrbanHealthTypography.title1,
                textAlign = TextAlign.Center
            )

            // The website chip is left out entirely, icon included, when websiteLink is an empty
            // string.
            if (coach.websiteLink.isNotEmpty()) {
                // Modifier order matters here. The outer padding comes before clip and background,
                // so the margin stays untinted. The click modifier comes before the inner 12.dp by
                // 4.dp padding, so the whole pill, padding included, responds to taps.
                Row(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 8.dp, end = 16.dp)
                        .clip(RoundedCornerShape(24.dp))
                        .background(whiteA7)
                        .composed(factory = CoachProfileWebsiteClick(actions, coach))
                        .padding(horizontal = 12.dp, vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center,
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_link),
                        contentDescription = "Link",
                        modifier = Modifier.size(12.dp)
                    )
                    // Long links wrap to at most two lines instead of stretching the chip further.
                    Text(
                        text = coach.websiteLink,
                        modifier = Modifier.padding(start = 10.dp),
                        color = colorOrange,
                        style = UrbanHealthTypography.para3,
                        maxLines = 2,
                        textAlign = TextAlign.Center
                    )
                }
            }

            Row(
                Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // followers is a collection, so its size is turned into a Long to use the same
                // formatNumber(context) as the two counts that follow. Only the second and third
                // boxes get start padding, which puts 16.dp between boxes and none before the
                // first.
                CoachDetailBox(
                    coach.followers.size.toLong().formatNumber(context),
                    R.string.followers,
                    Modifier
                )

                CoachDetailBox(
                    coach.playedCount.formatNumber(context),
                    R.string.plays_capital,
                    Modifier.padding(start = 16.dp)
                )

                CoachDetailBox(
                    coach.lifeImpactedCount.formatNumber(context),
                    R.string.lives_impacted_capital,
                    Modifier.padding(start = 16.dp)
                )
            }

            // The description is capped at three lines with 40.dp side margins, so long text
            // cannot push the follow button down indefinitely.
            Text(
                text = coach.shortDescription,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 40.dp, top = 16.dp, end = 40.dp),
                color = whiteA60,
                style = UrbanHealthTypography.para3,
                maxLines = 3,
                textAlign = TextAlign.Center
            )

            // Reading isFollower.value here subscribes this Text to the state. Any change to it,
            // such as one made through the click factory that holds the same object, recomposes
            // the label between following and follow. The 42.dp height with 11.dp vertical inner
            // padding leaves 20.dp for the text line.
            Text(
                text = stringResource(id = if (isFollower.value) R.string.following else R.string.follow),
                modifier = Modifier
                    .padding(start = 40.dp, top = 24.dp, end = 40.dp)
                    .height(42.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(28.dp))
                    .background(Color.White)
                    .composed(factory = CoachProfileFollowClick(actions, coach, isFollower))
                    .padding(vertical = 11.dp),
                color = colorNight,
                style = UrbanHealthTypography.para2,
                textAlign = TextAlign.Center
            )

            // The "most liked" title and its row are shown only when the list has at least one
            // session, so an empty list leaves no empty heading.
            if (likedSessionList.isNotEmpty()) {
                Text(
                    stringResource(id = R.string.most_liked),
                    color = whiteA87,
                    style = UrbanHealthTypography.para3,
                    modifier = Modifier
                        .padding(start = 16.dp, top = 36.dp, bottom = 12.dp)
                        .align(Alignment.Start)
                )

                // LikedSessionsContent builds the row items and receives showLock and actions
                // unchanged, so locking and session taps are decided there.
                LazyRow(
                    modifier = Modifier.fillMaxWidth(),
                    content = LikedSessionsContent(
                        likedSessionList, navController, showLock, actions
                    )
                )
            }

            // Like the liked-sessions section, the journeys title and row are skipped together
            // when courseList is empty.
            if (courseList.isNotEmpty()) {
                // The title is built from a formatted string resource that gets the coach's name
                // after toFirstName has reduced it.
                Text(
                    stringResource(id = R.string._journeys_by, coach.name.toFirstName()),
                    color = Color.White,
                    style = UrbanHealthTypography.para3,
                    modifier = Modifier
                        .padding(start = 16.dp, top = 36.dp, bottom = 12.dp)
                        .align(Alignment.Start)
                )

                // CoursesContent receives only the courses and the navController, so course taps
                // navigate directly and do not go through actions.
                LazyRow(
                    modifier = Modifier.fillMaxWidth(),
                    content = CoursesContent(courseList, navController)
                )
            }
        }
    }
}
