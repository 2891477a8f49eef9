/*
 * Predicate that is true only for EarpieceRoute instances, by type check.
 */
package audio.route

internal val EarpieceRouteFilter: (AudioRoute) -> Boolean = { it is EarpieceRoute }
