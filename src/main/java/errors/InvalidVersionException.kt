/*
 * A subtype of IllegalArgumentException, so handlers for that type also catch invalid-version
 * errors.
 */
package errors

internal class InvalidVersionException(message: String) : IllegalArgumentException(message)
