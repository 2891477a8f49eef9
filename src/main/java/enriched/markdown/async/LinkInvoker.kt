/*
 * A function reference that forwards its four arguments to the linkListener of the MarkdownView
 * held as the reference's receiver.
 */
package enriched.markdown.async

import kotlin.jvm.internal.FunctionReferenceImpl

class LinkInvoker(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags),
    Function4<String?, String?, Int, Int, Unit> {

    override fun invoke(
        p1: String?,
        p2: String?,
        p3: Int,
        p4: Int,
    ) {
        // The cast throws if the receiver is not a MarkdownView. If linkListener is null, nothing
        // happens and the `!!` checks are skipped.
        val receiver = (receiver as MarkdownView).linkListener
        receiver?.invoke(p1!!, p2!!, p3, p4)
    }

}
