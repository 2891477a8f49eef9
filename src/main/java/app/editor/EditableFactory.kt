/*
 * Reuses a SpannableStringBuilder source or else wraps the source in one. It replaces the view's
 * previous EditWatcher with a new one, removing the old one both as a span and as a listener.
 */
package app.editor

import android.text.Editable
import android.text.SpannableStringBuilder
import app.view.EditorView

class EditableFactory(val view: EditorView) : Editable.Factory() {

    override fun newEditable(source: CharSequence): Editable {
        val editable = if (source is SpannableStringBuilder) source
                       else SpannableStringBuilder(source)
        val v = view
        val oldWatcher = v.watcher
        if (oldWatcher != null) {
            editable.removeSpan(oldWatcher)
            v.removeTextChangedListener(oldWatcher)
        }
        val newWatcher = EditWatcher(v)
        v.watcher = newWatcher
        v.addTextChangedListener(newWatcher)
        return editable
    }
}
