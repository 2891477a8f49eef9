/*
 * A MentionEvent that carries a mention's indicator and its current text.
 */
package app.editor

data class Change(val indicator: String, val text: String) : MentionEvent()
