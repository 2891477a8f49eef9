package editor.markdown

import formatting.InlineStyleType

/** A delimiter boundary (open or close) for one inline style; otherEnd is where its range's other boundary lies. */
data class BoundaryEvent(
    val position: Int,
    val isOpening: Boolean,
    val type: InlineStyleType,
    val url: String?,
    val otherEnd: Int,
)
