/*
 * A TextWatcher that records each edit range and bundles it into an EditContext for the editor's
 * processor. All callbacks return early unless editSession is Idle. changeState guards against
 * re-entry: while the processor runs it is Processing, so edits the processor makes are not
 * processed again.
 */
package app.editor

import android.text.Editable
import android.text.TextWatcher
import app.collections.CollectionUtils
import app.view.EditorView

class EditWatcher(val view: EditorView) : TextWatcher {
    /**
     * These three values are set in beforeTextChanged and read back in afterTextChanged.
     */
    var beforeCount = 0
    var beforeStart = 0
    var beforeAfter = 0

    override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {
        val view = view
        if (view.editSession.state != ProcessState.Idle) return
        beforeStart = start
        beforeCount = count
        beforeAfter = after
        val inner = view.changeState
        if (inner.state != ProcessState.Idle) return
        inner.dirty = true
        view.preEditSelectionStart = view.selectionStart
        view.preEditSelectionEnd = view.selectionEnd
    }

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        val view = view
        if (view.editSession.state != ProcessState.Idle) return
        view.layoutManager.invalidate()
    }

    override fun afterTextChanged(editable: Editable) {
        val view = view
        if (view.editSession.state != ProcessState.Idle) return
        val start = beforeStart
        val count = beforeCount
        val after = beforeAfter
        val inner = view.changeState
        if (inner.state != ProcessState.Idle) return
        val currentText = view.text?.toString() ?: ""
        // If the text still matches the last processed text, processing is skipped.
        if (currentText == view.lastText) return

        try {
            inner.state = ProcessState.Processing
            val ctx = EditContext(start, count, after, currentText, view.preEditSelectionStart, view.preEditSelectionEnd,
                CollectionUtils.toSet(view.pendingStyles), CollectionUtils.toSet(view.pendingStyleRemovals))
            view.editProcessor.process(ctx)
            inner.dirty = false
            inner.locked = true
            // Read after processing, so edits made by the processor count as already seen.
            view.lastText = view.text?.toString() ?: currentText
        } finally {
            inner.state = ProcessState.Idle
        }
    }
}
