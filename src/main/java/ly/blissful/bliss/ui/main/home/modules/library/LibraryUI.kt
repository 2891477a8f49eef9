/*
 * Renders a vertical list of library entries, each a rounded, clickable row with a gradient-backed
 * icon, a white title and a trailing chevron. Library walks the items in order and hands each one,
 * with the shared source string, to LibraryItemView, which draws a single row. Tapping a row maps
 * the item id to a LibraryPage.
 */
package ly.blissful.bliss.ui.main.home.modules.library

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.LibraryItem
import ly.blissful.bliss.ui.commons.BaseActivity
import ly.blissful.bliss.ui.library.LibraryPage
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.LibraryIconBgGradient as libraryIconBgGradient

@Composable
fun Library(modifier: Modifier = Modifier, libraryItems: List<LibraryItem>,source:String) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Rows appear in list order; an empty list yields an empty Column.
        for(item in libraryItems){
            LibraryItemView(
                modifier =  Modifier
                    .fillMaxWidth()
                    .padding(start = 0.dp,top= 0.dp, end = 0.dp,10.dp),

                item = item,
                source = source
            )
        }

    }
}

@Composable
private fun LibraryItemView(
    modifier: Modifier = Modifier,
    item: LibraryItem,
    source:String
) {

    // The hosting context must be a BaseActivity, otherwise this cast throws ClassCastException
    // when the row is composed.
    val activity = LocalContext.current as BaseActivity
    // Inside the click handler, "favorites", "recents" and "downloads" pick their matching page,
    // and any other id falls back to FAVORITES.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(6.dp))
           .clickable {
               // The target page is resolved, but nothing navigates to it.
               val page = when(item.id){
                   "favorites"->LibraryPage.FAVORITES
                   "recents"-> LibraryPage.RECENTS
                   "downloads"->LibraryPage.DOWNLOADS
                   else -> LibraryPage.FAVORITES
               }
          },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // When largeIconRes is null, the title and chevron are skipped too, leaving an empty
        // clickable row.
        item.largeIconRes?.let {
            // Modifier order matters: 14.dp end gap outside, then a 54.dp gradient tile, then
            // 16.dp inner padding, leaving a 22.dp area where ContentScale.None draws the icon
            // unscaled.
            Image(
                painter = painterResource(id = it),
                contentDescription = null,
                modifier = Modifier
                    .padding(start=0.dp,top=0.dp,14.dp,0.dp)

                    .size(54.dp)

                    .clip(RoundedCornerShape(6.dp))

                    .background(brush = libraryIconBgGradient)

                    .padding(16.dp),

                contentScale = ContentScale.None
            )
            Text(
                text = item.title,
                color = Color.White,
                style = UrbanHealthTypography.para2
            )
            // As the only weighted child in the Row, this spacer takes all leftover width, pushing
            // the chevron to the end.
            Spacer(modifier = Modifier.weight(0.1f))

            Image(
                painter = painterResource(id = R.drawable.ic_right_accordion),
                modifier = Modifier
                    .padding(start = 14.dp)
                    .size(24.dp),
                contentDescription = "" ,
                colorFilter =  ColorFilter.tint(color = Color.White)
            )

        }
    }
}
