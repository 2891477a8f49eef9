/*
 * Keeps a copy of the given allowed keys, or null when none are given.
 */
package app.attribution

class QueryKeyFilter(allowedKeys: Set<String>? = null) {
    val allowedKeys: Set<String>? = allowedKeys?.toSet()
}
