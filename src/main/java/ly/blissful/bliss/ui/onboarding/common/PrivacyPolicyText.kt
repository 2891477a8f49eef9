/*
 * Shows a centered consent sentence in which the two link phrases are colored and tagged with URLs
 * taken from string resources. A tap on either phrase logs an analytics event and opens that URL.
 * The annotated string is built first, and the click handler then maps the tapped character offset
 * back to a URL annotation.
 */
package ly.blissful.bliss.ui.onboarding.common

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logCustomEvent
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.theme.LatoFamily as latoFamily

@Composable
fun PrivacyPolicyText(
    modifier: Modifier = Modifier
) {
    val tncUrl = stringResource(id = R.string.tnc_url)
    val privacyPolicyUrl = stringResource(id = R.string.privacy_policy_url)
    val text = "By creating an account, you agree to our Terms of Service and Privacy Policy"
    val annotatedText = buildAnnotatedString {
        // This gray style covers the whole sentence. The green link styles are added later over
        // their own phrases and override it there. Its range is given explicitly, so adding it
        // before the append works.
        addStyle(
            style = SpanStyle(
                color = UrbanHealthColors.gray11,
                fontSize = 12.sp,
                fontFamily = latoFamily
            ), start = 0, end = text.length
        )
        append(text)
        // The phrase ranges come from searching the literal sentence: "Terms of Service" spans 41
        // to 57, and "Privacy Policy" spans 62 to 76, the sentence's full length.
        val tncStartIndex = text.indexOf("Terms of Service")
        val tncEndIndex = tncStartIndex + "Terms of Service".length

        val ppStartIndex = text.indexOf("Privacy Policy")
        val ppEndIndex = ppStartIndex + "Privacy Policy".length
        addStyle(
            style = SpanStyle(
                color = UrbanHealthColors.green10,
                fontSize = 12.sp,
                fontFamily = latoFamily
            ), start = tncStartIndex, end = tncEndIndex
        )
        // Both links share the "URL" tag, which is the only tag the click handler queries.
        addStringAnnotation(
            tag = "URL",
            annotation = tncUrl,
            start = tncStartIndex,
            end = tncEndIndex
        )
        addStyle(
            style = SpanStyle(
                color = UrbanHealthColors.green9,
                fontSize = 12.sp,
                fontFamily = latoFamily
            ), start = ppStartIndex, end = ppEndIndex
        )
        addStringAnnotation(
            tag = "URL",
            annotation = privacyPolicyUrl,
            start = ppStartIndex,
            end = ppEndIndex
        )
    }
    // The handler is read here during composition because the click lambda is not composable.
    val uriHandler = LocalUriHandler.current
    ClickableText(
        text = annotatedText,
        modifier = modifier.padding(horizontal = 24.dp),
        style = TextStyle(
            textAlign = TextAlign.Center
        )
    ) { offset ->
        // Open the link under the tapped offset, if any, and log which one it was
        annotatedText.getStringAnnotations(tag = "URL", start = offset, end = offset)
            .firstOrNull()?.let { ann ->
                logCustomEvent(
                    if (ann.item == tncUrl) "terms_of_service_clicked" else "privacy_policy_clicked"
                )
                // The event name is chosen only by comparing against tncUrl, so if both resources
                // held the same URL, both taps would log terms_of_service_clicked.
                uriHandler.openUri(ann.item)
            }
    }

}
