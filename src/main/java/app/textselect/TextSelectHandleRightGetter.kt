/*
 * Wraps TextView.getTextSelectHandleRight as a one-argument function reference, so callers that
 * hold a generic (Any?) -> Any? can read the right handle drawable. The shared instance carries
 * the name and JVM signature, and an argument that is not a TextView fails the cast.
 */
package app.textselect

import android.widget.TextView
import kotlin.jvm.internal.FunctionReferenceImpl

class TextSelectHandleRightGetter(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, owner, name, signature, flags), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return (p1 as android.widget.TextView).textSelectHandleRight
    }

    companion object {
        @JvmField
        val instance = TextSelectHandleRightGetter(
            1,
            TextView::class.java,
            "getTextSelectHandleRight",
            "getTextSelectHandleRight()Landroid/graphics/drawable/Drawable;",
            0,
        )
    }
}
