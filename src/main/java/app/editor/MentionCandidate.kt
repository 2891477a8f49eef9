/*
 * An indicator with its start and end offsets and its text.
 */
package app.editor

data class MentionCandidate(
    val indicator: String,
    val start: Int,
    val end: Int,
    val text: String
)
