/*
 * Concrete record that forwards tag, timestamp, data and id unchanged as type, timestamp, data and
 * seqId.
 */
package app.replay2;

public final class ReplayEvent extends ReplayRecord {
    public ReplayEvent(
            int tag,
            long timestamp,
            Object data,
            long id
    ) {
        super(tag, timestamp, data, id);
    }
}
