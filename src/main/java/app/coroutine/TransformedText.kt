/*
 * Holds rewritten text together with the offset mapping built while rewriting it.
 */
package app.coroutine

data class TransformedText(
    val text: d0.b_2,
    val offsetMapping: app.coroutine.I_2
)
