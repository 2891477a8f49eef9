/*
 * Serialized pointer position with x, y and timeOffset; every instance has id 0, and timeOffset
 * keeps its long value.
 */
package app.replay2;

import serial.SerializedName;

public final class ReplayMousePosition {
    @SerializedName("x")
    private final int x;

    @SerializedName("y")
    private final int y;

    @SerializedName("id")
    @SuppressWarnings("FieldCanBeLocal")
    private final int id;

    @SerializedName("timeOffset")
    private final long timeOffset;

    public ReplayMousePosition(
            int x,
            int y,
            long timeOffset
    ) {
        this.x = x;
        this.y = y;
        id = 0;
        this.timeOffset = timeOffset;
    }
}
