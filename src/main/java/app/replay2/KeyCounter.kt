/*
 * Counts occurrences of a key, starting at 1 for the first.
 */
package app.replay2

class KeyCounter(
    val key: String,
) {
    var count: Int = 1
}
