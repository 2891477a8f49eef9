/*
 * Shows a fixed set of user testimonial cards in Jetpack Compose. UserReviewView calls
 * UserReviewCellView three times with hard-coded review text, an avatar drawable and a name, and
 * each call emits one rounded card. A card stacks the heading and subheading, then a row with the
 * avatar, the name and five star icons. Nothing is held as state, so the output depends only on
 * the arguments.
 */
package ly.blissful.bliss.ui.main.pro.modules

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import ly.blissful.bliss.R
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorFill3 as colorFill3

/**
 * The cards have no wrapping Column here, so how they are arranged depends on the layout the
 * caller puts this in; they are emitted in call order.
 */
@Composable
fun UserReviewView(){
    UserReviewCellView("My day starts & ends with Urban Health meditations & that has helped me have a calmer & focussed life overall!", "I cannot imagine my life withought it anymore!", R.drawable.ic_user_image_1, "Jane Doe")

    UserReviewCellView("This app has helped me become more mindfull of what's ticking over inside me. Lot’s of good music for relaxing from 8 mins upto an 1 hour.", "Working my way through the 21 day guided sessions. I have an injury and this app, in a mindfull way has genuinly helped me heal it. Thank you for making this!!", R.drawable.ic_user_image_2, "John Roe")

    UserReviewCellView("My family has been listening to the meditations and music all through pandemic and has helped us immensely in relaxing through hard times.", "Worth taking the premium subscription :)", R.drawable.ic_user_image_3, "Pat Sample")
}

@Composable
fun UserReviewCellView(heading: String, subHeading: String, userImage: Int, userName: String){
    // Padding comes before background, so the 24dp margin stays outside the filled rounded shape;
    // with no bottom padding, cards are spaced only by the next card's top margin.
    Box(modifier = Modifier
        .padding(start = 24.dp, top = 24.dp, end = 24.dp)
        .background(colorFill3, RoundedCornerShape(12.dp)), contentAlignment = Alignment.TopStart) {
        // This padding sits inside the background, keeping the text 16dp from the card edge.
        Column(modifier = Modifier.padding(16.dp)) {
            Text(heading,
                color = Color.White,
                style = UrbanHealthTypography.para4)
            Text(subHeading,
                modifier = Modifier.padding(top = 16.dp),
                color = Color.White,
                style = UrbanHealthTypography.para4)
            Row (modifier = Modifier.padding(top = 16.dp), verticalAlignment = Alignment.CenterVertically){
                // userImage must be a drawable resource id; a 32dp corner radius on a 32dp box
                // draws as a circle.
                Image(painter = painterResource(userImage), contentDescription = "UserImage", modifier = Modifier
                    .clip(RoundedCornerShape(32.dp))
                    .size(32.dp))
                // weight(1f) gives the name all leftover width, which pushes the stars to the
                // row's end.
                Text(userName,
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 8.dp),
                    color = Color.White,
                    style = UrbanHealthTypography.para4)
                // Five-star rating
                Row {
                    // 0..4 is inclusive, giving five stars; the rating is fixed, not taken from
                    // any argument.
                    for(i in 0..4){
                        // Padding applied after size leaves each 14dp slot with a 4dp start gap
                        // and 10dp for the star.
                        Image(painter = painterResource(R.drawable.ic_star_yellow), contentDescription = "Star Button",
                            modifier = Modifier
                                .size(14.dp)
                                .padding(start = 4.dp))
                    }
                }
            }
        }
    }
}
