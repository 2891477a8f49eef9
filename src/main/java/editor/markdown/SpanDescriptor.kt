package editor.markdown

/**
 * Describes a span of [spanClass] from [start] to [end], with an optional [url].
 */
data class SpanDescriptor(
    val start: Int,
    val end: Int,
    val spanClass: Class<*>,
    val url: String?
)
