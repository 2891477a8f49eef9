/*
 * A MentionEvent marking the end of the mention for an indicator.
 */
package app.editor

data class End(val indicator: String) : MentionEvent()
