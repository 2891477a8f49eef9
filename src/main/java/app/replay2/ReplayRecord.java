/*
 * Serialized event envelope with a type, a timestamp, a data payload of any type and a seqId,
 * written under those same key names.
 */
package app.replay2;

import serial.SerializedName;

public class ReplayRecord {
    @SerializedName("type")
    private final int type;

    @SerializedName("timestamp")
    private final long timestamp;

    @SerializedName("data")
    private final Object data;

    @SerializedName("seqId")
    private final long seqId;

    public ReplayRecord(
            int type,
            long timestamp,
            Object data,
            long seqId
    ) {
        this.type = type;
        this.timestamp = timestamp;
        this.data = data;
        this.seqId = seqId;
    }
}
