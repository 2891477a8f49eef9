/*
 * Styles link text and decides what a tap does. onClick checks three things in turn: the one-shot
 * suppression flag, then the supplied callback, then a React Native event sent to the hosting
 * LinkTextView. updateDrawState builds the paint from StyleCache, and the first override whose
 * pattern matches the URL takes priority over the theme's link color, underline and background.
 */
package app.image2

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.style.FontConfig
import app.style.StyleCache
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.UIManagerHelper
import enriched.markdown.async.LinkTextView
import app.text.SpanStyler
import allerel.MarkdownEvent

/**
 * ClickableSpan with link styling. Carries the URL string so that link taps can be
 * handled by [onUrlClick] or dispatched to JS.
 * When [suppressClick] is set, the next click is ignored and the flag is cleared.
 */
internal class LinkSpan(
    private val url: String,
    private val onUrlClick: ((String) -> Unit)? = null,
    private val onLinkLongPress: ((String) -> Unit)? = null,
    private val styleCache: StyleCache,
    private val style: FontConfig,
    private val context: Context,
) : ClickableSpan() {

  /**
   * Volatile, so a flag written on one thread is seen by onClick running on another.
   */
  @Volatile
  var suppressClick = false

  override fun onClick(widget: View) {
    if (suppressClick) {
      suppressClick = false
      return
    }
    if (onUrlClick != null) {
      onUrlClick(url)
      return
    }
    // The method returns silently if any of these is missing: the view is not a LinkTextView, its
    // context is not a ReactContext, or there is no dispatcher.
    val view = widget as? LinkTextView ?: return
    val reactContext = view.context as? ReactContext ?: return
    val surfaceId = UIManagerHelper.getSurfaceId(reactContext)
    val dispatcher =
            UIManagerHelper.getEventDispatcherForReactTag(reactContext, view.id) ?: return
    dispatcher.dispatchEvent(MarkdownEvent(surfaceId, url, view.id, 2))
  }

  override fun updateDrawState(tp: TextPaint) {
    super.updateDrawState(tp)
    tp.textSize = style.fontSize.toFloat()

    // Overrides are tried in list order, and find() matches anywhere in the URL, so a pattern
    // "docs" matches "a/docs/b".
    val override = styleCache.overrides.firstOrNull { it.first.pattern.matcher(url).find() }?.second

    // A theme link family replaces only the family; size, weight and style still come from style.
    val themeLinkFontFamily = styleCache.linkFontFamily
    if (themeLinkFontFamily.isNotEmpty()) {
      SpanStyler.applyFont(
              tp,
              FontConfig(style.fontSize, themeLinkFontFamily, style.fontWeight, style.fontStyle),
              context
      )
    } else {
      SpanStyler.applyFont(tp, style, context)
    }

    tp.color = override?.color ?: styleCache.linkColor
    tp.isUnderlineText = override?.underline ?: styleCache.linkUnderline

    // Transparent values leave the paint's existing bgColor untouched.
    val overrideBg = override?.backgroundColor ?: styleCache.linkBackgroundColor
    if (Color.alpha(overrideBg) > 0) {
      tp.bgColor = overrideBg
    }
  }
}
