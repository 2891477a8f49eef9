/*
 * Draws a Material3 Text from TextProps. RenderText merges the prop values into one TextStyle over
 * the typography base and builds the modifier chain. It then passes either an AnnotatedString
 * built from spans or the plain text. appendSpans walks the span tree recursively and nests
 * SpanStyles, so inner spans sit inside their containers' styles. resolveFontFamily, shared by
 * both paths, maps a name to a generic family or loads it through ReactFontManager. When no React
 * context is available, no font family is set at all.
 */
package app.ui.bindings

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.Typeface
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import colors.ColorConverter
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.common.assets.ReactFontManager
import expo.modules.ui.TextProps
import expo.modules.ui.TextSpanRecord
import scopes.ContentScope

/**
 * Renderer for the Text composable.
 *
 * Supports spans for mixed-style text via AnnotatedString.
 */
@Composable
fun ContentScope.RenderText(props: TextProps) {
    // With no typography the base is TextStyle.Default. In the merge below, a specified or
    // non-null prop value overrides the base and Unspecified or null keeps it. For example,
    // typography at 16sp with a null fontSize stays 16sp, while a fontSize of 20 gives 20.sp.
    val baseTextStyle = props.typography?.toTextStyle() ?: TextStyle.Default

    // React context used to load custom font families
    val fontLoadingContext: ReactApplicationContext? = hostContext.host.reactContext

    val mergedStyle =
        baseTextStyle.merge(
            TextStyle(
                color = ColorConverter.toComposeColor(props.color),
                fontSize = props.fontSize?.toFloat()?.sp ?: TextUnit.Unspecified,
                fontWeight = props.fontWeight?.toComposeFontWeight(),
                fontStyle = props.fontStyle?.toComposeFontStyle(),
                fontFamily = fontLoadingContext?.let { resolveFontFamily(it, props.fontFamily) },
                letterSpacing = props.letterSpacing?.toFloat()?.sp ?: TextUnit.Unspecified,
                background = ColorConverter.toComposeColorOrNull(props.background) ?: Color.Unspecified,
                textDecoration = props.textDecoration?.toComposeTextDecoration(),
                shadow = props.shadow?.toComposeShadow(),
                lineHeight = props.lineHeight?.toFloat()?.sp ?: TextUnit.Unspecified,
                lineBreak = props.lineBreak?.toComposeLineBreak() ?: LineBreak.Unspecified,
            ),
        )

    // The modifier is built from props.modifiers together with this scope's hostContext,
    // parentScope and contentScope.
    val scope = ModifierHelpers.buildModifier(props.modifiers, hostContext, parentScope, contentScope)

    // Omitted layout props fall back to clipping overflow, soft wrapping on, unlimited lines
    // (Int.MAX_VALUE) and a minimum of one line.
    Text(
        text =
            when {
                // Spans take priority, so when spans are present props.text is not shown at all.
                // Spans get the same React context used for the base style's font.
                props.spans != null -> buildAnnotatedString {
                    appendSpans(props.spans, hostContext.host.reactContext)
                }
                else -> AnnotatedString(props.text)
            },
        modifier = scope,
        textAlign = props.textAlign?.toComposeTextAlign(),
        overflow = props.overflow?.toComposeTextOverflow() ?: TextOverflow.Clip,
        softWrap = props.softWrap ?: true,
        maxLines = props.maxLines ?: Int.MAX_VALUE,
        minLines = props.minLines ?: 1,
        style = mergedStyle,
    )
}

/**
 * Appends each span in list order. Colours, sizes and backgrounds that are not set become
 * Unspecified, and null fields stay null, so they keep the enclosing style.
 */
fun AnnotatedString.Builder.appendSpans(
    spans: List<TextSpanRecord>,
    context: Context?,
) {
    spans.forEach { span ->
        val spanStyle =
            SpanStyle(
                color = ColorConverter.toComposeColorOrNull(span.color) ?: Color.Unspecified,
                fontSize = span.fontSize?.toFloat()?.sp ?: TextUnit.Unspecified,
                fontWeight = span.fontWeight?.toComposeFontWeight(),
                fontStyle = span.fontStyle?.toComposeFontStyle(),
                fontFamily = context?.let { resolveFontFamily(it, span.fontFamily) },
                letterSpacing = span.letterSpacing?.toFloat()?.sp ?: TextUnit.Unspecified,
                background = ColorConverter.toComposeColorOrNull(span.background) ?: Color.Unspecified,
                textDecoration = span.textDecoration?.toComposeTextDecoration(),
                shadow = span.shadow?.toComposeShadow(),
            )

        // A span with children adds no text of its own. Its style wraps the recursive call, so
        // each child is styled inside it, and recursion goes as deep as the span tree.
        if (span.children != null) {
            // Container span (e.g. Link): apply style, recurse into children
            withStyle(spanStyle) {
                appendSpans(span.children, context)
            }
        } else {
            // Leaf span: apply style and append text
            withStyle(spanStyle) {
                // A leaf span appends its text inside its own style, which is popped again when
                // the block ends.
                append(span.text)
            }
        }
    }
}

/**
 * Resolves a font family name to a generic Compose FontFamily, or loads it through ReactFontManager.
 */
fun resolveFontFamily(
    context: Context,
    fontFamilyName: String?,
): FontFamily? {
    // Translate the font family name to a Compose FontFamily
    return when (fontFamilyName) {
        // A null name gives no family, so the merged style keeps the inherited one. Five fixed
        // names map to Compose's generic families.
        null -> null
        "default" -> FontFamily.Default
        "serif" -> FontFamily.Serif
        "sansSerif" -> FontFamily.SansSerif
        "monospace" -> FontFamily.Monospace
        "cursive" -> FontFamily.Cursive
        else -> {
            // Any other name is looked up by ReactFontManager with style 0 from the app's assets.
            // The returned Android typeface is wrapped as a Compose FontFamily.
            val typeface = ReactFontManager.getInstance().getTypeface(fontFamilyName, 0, context.assets)
            FontFamily(Typeface(typeface))
        }
    }
}
