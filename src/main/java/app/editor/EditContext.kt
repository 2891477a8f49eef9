/*
 * A snapshot of one edit: the changed range, the text and selection before processing, and copies
 * of the pending style sets.
 */
package app.editor

data class EditContext(
    val editStart: Int,
    val deletedLength: Int,
    val insertedLength: Int,
    val preEditText: String,
    val preEditSelectionStart: Int,
    val preEditSelectionEnd: Int,
    val pendingStyles: Set<*>,
    val pendingStyleRemovals: Set<*>
)
