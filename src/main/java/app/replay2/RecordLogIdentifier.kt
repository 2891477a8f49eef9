/*
 * Value pairing a session id with a device id, compared by both fields.
 */
package app.replay2

data class RecordLogIdentifier(val sessionId: Long, val deviceId: String)
