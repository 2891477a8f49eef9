/*
 * Holds emoji key input state that is built either from an EditText with a
 * KeyboardAnimationHandler or from a SpanHolder, which then serves as both editText and action.
 * The first form starts state, lastCodePoint and cursor at -1 and creates a KeyHandler bound to
 * this object. reset and isVariationSelectorAt both cast to SpanHolder, so they expect the
 * SpanHolder form.
 */
package app.emoji

import android.widget.EditText
import app.media2.KeyHandler
import keyboard.KeyboardAnimationHandler
import java.nio.ByteBuffer

class EmojiKeyListener {
    @JvmField
    var state: Int
    @JvmField
    var lastCodePoint: Int = 0
    @JvmField
    var cursor: Int = 0
    @JvmField
    val editText: Any
    @JvmField
    var action: Any
    @JvmField
    var listener: Any? = null

    constructor(editText: EditText, action: KeyboardAnimationHandler) {
        this.editText = editText
        this.action = action
        // The EditText form marks state, lastCodePoint and cursor as unset with -1, while reset
        // later moves state to 1 and cursor to 0.
        this.state = -1
        this.lastCodePoint = -1
        this.cursor = -1
        this.listener = KeyHandler(this, 5)
    }

    constructor(spanHolder: SpanHolder) {
        this.state = 1
        this.editText = spanHolder
        this.action = spanHolder
    }

    fun reset() {
        state = 1
        // The cast needs editText to be a SpanHolder, which holds only for instances built with
        // the second constructor.
        action = editText as SpanHolder
        cursor = 0
    }

    // True if the entry's flag at field 6 is set, or the last code point is U+FE0F.
    fun isVariationSelectorAt(): Boolean {
        val spanWatcher = action as SpanHolder
        val watcher = spanWatcher.entry

        val byteBufferReader = watcher.getReader()
        // A zero offset means field 6 is absent from the entry, so the check falls through to the
        // code-point test.
        val offset = byteBufferReader.fieldOffset(6)

        if (offset != 0) {
            val byteBuffer = byteBufferReader.buffer as ByteBuffer
            if (byteBuffer.get(offset + byteBufferReader.position) != 0.toByte()) {
                return true
            }
        }

        return lastCodePoint == 0xFE0F
    }
}
