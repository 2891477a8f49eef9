/*
 * Pairs a queue message type with an optional replay record.
 */
package app.replay2

internal data class WriteQueueMessage(
        val type: WriteQueueMessageType,
        val data: ReplayRecord?,
)
