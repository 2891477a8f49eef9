/*
 * Holds seven shared composable lambdas, each run in a lazy list item scope, that draw the
 * Discover screen's fixed pieces: a page title, three white section headings (Sleep, Guided
 * sessions, Music) and 16 dp spacers. Each lambda is stored once in the object, so every caller
 * gets the same instance.
 */
package ly.blissful.bliss.ui.main.discover

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

internal object ComposableSingletonsSuperDiscoverScreen {
    /**
     * Puts 40 dp of space above the title, then shows the extra-bold "Discover" text, inset 17 dp
     * on both sides.
     */
    internal val `lambda-1`: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(40.dp))
        Text(
            modifier = Modifier.padding(horizontal = 17.dp),
            text = "Discover",
            color = Color.White,
            style = UrbanHealthTypography.h6ExtraBold,
        )
    }

    /**
     * The padding calls stack to give 50 dp above the heading, 17 dp on the left and right, and 13
     * dp below it. lambda-4 and lambda-6 use the same padding with different text.
     */
    internal val `lambda-2`: @Composable LazyItemScope.() -> Unit = {
        Text(
            modifier = Modifier
                .padding(top = 50.dp)
                .padding(horizontal = 17.dp)
                .padding(bottom = 13.dp),
            text = "Sleep",
            color = Color.White,
            style = UrbanHealthTypography.h9Bold,
        )
    }

    /**
     * Adds only 16 dp of vertical space. lambda-5 and lambda-7 are identical to this one.
     */
    internal val `lambda-3`: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(16.dp))
    }

    internal val `lambda-4`: @Composable LazyItemScope.() -> Unit = {
        Text(
            modifier = Modifier
                .padding(top = 50.dp)
                .padding(horizontal = 17.dp)
                .padding(bottom = 13.dp),
            text = "Guided sessions",
            color = Color.White,
            style = UrbanHealthTypography.h9Bold,
        )
    }

    internal val `lambda-5`: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(16.dp))
    }

    internal val `lambda-6`: @Composable LazyItemScope.() -> Unit = {
        Text(
            modifier = Modifier
                .padding(top = 50.dp)
                .padding(horizontal = 17.dp)
                .padding(bottom = 13.dp),
            text = "Music",
            color = Color.White,
            style = UrbanHealthTypography.h9Bold,
        )
    }

    internal val `lambda-7`: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(16.dp))
    }
}
