/*
 * Draws one row of three underlined text links for privacy, terms and restore. Tapping a link
 * plays a long-press haptic pulse, then calls the matching method on the supplied interface. The
 * view keeps no state, so whatever a tap leads to is up to the interface implementation.
 */
package ly.blissful.bliss.ui.main.pro.modules

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.oasis.ColorLabel2 as colorLabel2

/**
 * The caller's modifier goes only on the row, so the parent decides the row's size and placement.
 */
@Composable
fun NewTermAndPolicyView(
    modifier: Modifier,
    newTermAndPolicyViewInterface: NewTermAndPolicyViewInterface,
) {
    // SpaceAround splits the leftover width evenly around the three links. The second and third
    // links also add their own 48 dp start padding inside their bounds.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = stringResource(R.string.privacy_text),
            modifier = Modifier.composed {
                // composed reads the haptic CompositionLocal during composition, because the
                // onClick lambda runs outside composition and cannot read it.
                val haptic = LocalHapticFeedback.current
                // The haptic pulse runs before the callback, so it is felt even if the callback
                // moves to another screen.
                Modifier.clickable(
                    onClick = {
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        newTermAndPolicyViewInterface.onPrivacyClicked()
                    }
                )
            },
            color = colorLabel2,
            style = TextStyle(textDecoration = TextDecoration.Underline)
        )
        // clickable comes before padding in the chain, so the 48 dp start gap is part of the tap
        // target.
        Text(
            text = stringResource(R.string.terms_text),
            modifier = Modifier
                .composed {
                    val haptic = LocalHapticFeedback.current
                    Modifier.clickable(
                        onClick = {
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            newTermAndPolicyViewInterface.onTermsClicked()
                        }
                    )
                }
                .padding(
                    start = 48.dp,
                ),
            color = colorLabel2,
            style = TextStyle(textDecoration = TextDecoration.Underline)
        )
        // Uses the same click-then-padding order as the terms link, so its 48 dp gap can be tapped
        // too.
        Text(
            text = stringResource(R.string.restore_text),
            modifier = Modifier
                .composed {
                    val haptic = LocalHapticFeedback.current
                    Modifier.clickable(
                        onClick = {
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            newTermAndPolicyViewInterface.onRestoreClicked()
                        }
                    )
                }
                .padding(
                    start = 48.dp
                ),
            color = colorLabel2,
            style = TextStyle(textDecoration = TextDecoration.Underline)
        )
    }
}
