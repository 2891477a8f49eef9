/*
 * Renders TextArrowCTAButton alone and checks its text's colour and font family, the typeface that
 * family actually resolves to, and that one tap reaches the callback once.
 */
package ly.blissful.bliss.ui.commons.composables.buttons

import android.graphics.Paint
import android.graphics.Typeface
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.core.content.res.ResourcesCompat
import androidx.test.core.app.ApplicationProvider
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.theme.LatoFamily
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics let Paint measure real glyphs, which the width comparisons below rely on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TextArrowCTAButtonTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun `the row shows its text in 87 percent white in the app's own Lato and is one click target`() {
        var clicks = 0
        rule.setContent { TextArrowCTAButton(text = "See all") { clicks++ } }
        // The row merges its children into one click target, so the text node itself is reached
        // only in the unmerged tree.
        val text = rule.onNodeWithText("See all", useUnmergedTree = true).assertIsDisplayed()
        val layouts = mutableListOf<TextLayoutResult>()
        // GetTextLayoutResult appends the text's layout to the list, and single() fails if none or
        // more than one comes back.
        text.fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        val input = layouts.single().layoutInput
        assertEquals(Color.White.copy(alpha = 0.87f).toArgb(), input.style.color.toArgb())
        assertEquals(LatoFamily, input.style.fontFamily)
        // The text is laid out in the typeface of the app's Lato file, whose glyphs are not the platform default's.
        val resolved = input.fontFamilyResolver.resolve(input.style.fontFamily, input.style.fontWeight ?: FontWeight.Normal).value as Typeface
        // A large text size makes the width gap between two different typefaces plain.
        fun width(typeface: Typeface) = Paint().apply { this.typeface = typeface; textSize = 48f }.measureText("Wide calm waves")
        val lato = ResourcesCompat.getFont(ApplicationProvider.getApplicationContext(), R.font.lato_regular)!!
        assertEquals(width(lato), width(resolved))
        assertNotEquals(width(Typeface.DEFAULT), width(resolved))

        // The merged node is clicked, the single target a user taps.
        rule.onNodeWithText("See all").performClick()
        assertEquals(1, clicks)
    }
}
