package enriched.markdown.async

import com.swmansion.enriched.markdown.EnrichedMarkdownTextManager
import functions.QuadFunction

/** Four-argument callback; [kind] selects whether it goes to the host's item callback or to the text manager. */
class SelectionInvoker(
  private val host: Filter,
  private val kind: Int,
) : QuadFunction<Any?, Any?, Any?, Any?, Any?> {
  /**
   * Each argument is cast unchecked, so wrong argument types throw ClassCastException here, before
   * either target sees them.
   */
  override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
    return when (kind) {
      0 -> {
        host.onItemSelected?.invoke(
          p1 as String,
          p2 as String,
          p3 as Int,
          p4 as Int
        )
        // Kind 0 returns Unit whether or not onItemSelected is set.
        Unit
      }

      else -> EnrichedMarkdownTextManager.d(
        host,
        p1 as String,
        p2 as String,
        (p3 as Int),
        p4 as Int
      )
    }
  }
}
