/*
 * Builds a fallback or content action for the view and posts it to the view's main handler inside
 * a kind 0 MainThreadTask tagged with requestId. If the text is empty, FallbackRenderAction is
 * posted with 0. If parsing returns null, it is posted with 1. If any Exception is thrown, it is
 * posted with 2. Otherwise the nodes are flattened, inline styles are built, and a
 * ContentRenderAction is posted. Because every post carries requestId, a result that arrives after
 * a newer request is dropped.
 */
package enriched.markdown.async

import android.util.Log
import com.swmansion.enriched.markdown.parser.Parser
import app.table.TableConfig
import format.MarkdownFormatter
import render.InlineStyleBuilder
import render.NodeFlattener
import render.RenderOptions
import render.RenderStyle

/**
 * Parses and styles markdown off the main thread and posts the outcome back to the view.
 */
class MarkdownRenderTask(
    val useFormatting: Boolean,
    val text: String,
    val style: RenderStyle,
    val options: RenderOptions,
    val view: MarkdownView,
    val requestId: Long,
    val listener: TableConfig?,
) : Runnable {

    override fun run() {
        val mainHandler = view.mainHandler
        try {
            val formatResult = if (useFormatting) {
                MarkdownFormatter.format(text, style, options)
            } else {
                null
            }
            // Without formatting, or if format returns a null text, the raw text is used.
            val processedText = formatResult?.text ?: text
            // hasContent is false whenever formatting was skipped or gave no value.
            val hasContent = formatResult?.hasContent ?: false

            // Empty input, or formatting that produces an empty string, skips parsing altogether.
            if (processedText.isEmpty()) {
                mainHandler.post(
                    MainThreadTask(requestId, view, FallbackRenderAction(view, listener, 0), 0)
                )
                return
            }

            // The parse uses the view's md4cFlags; a null result is treated as a parse failure.
            val rootNode = Parser.a(processedText, view.md4cFlags)

            if (rootNode == null) {
                mainHandler.post(
                    MainThreadTask(requestId, view, FallbackRenderAction(view, listener, 1), 0)
                )
                return
            }

            val flattenedNodes = NodeFlattener.flatten(rootNode)
            val inlineStyleProcessor = InlineStyleBuilder.build(
                flattenedNodes = flattenedNodes,
                tableConfig = listener,
                context = view.context,
                onCheckboxToggle = view.onCheckboxToggle,
                onSpoilerTextRevealed = view.onSpoilerTextRevealed,
            )

            mainHandler.post(
                MainThreadTask(
                    requestId,
                    view,
                    ContentRenderAction(view, inlineStyleProcessor, listener, hasContent),
                    0,
                )
            )
        } catch (e: Exception) {
            // Only Exception is caught; an Error thrown while rendering escapes run and posts
            // nothing.
            Log.e("EnrichedMarkdown", "Render failed", e)
            mainHandler.post(
                MainThreadTask(requestId, view, FallbackRenderAction(view, listener, 2), 0)
            )
        }
    }
}
