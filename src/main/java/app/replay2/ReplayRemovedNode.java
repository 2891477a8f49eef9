/*
 * Serialized removal of a node by id; parentId is a boxed Integer, so it may be null.
 */
package app.replay2;

import serial.SerializedName;

public final class ReplayRemovedNode {
    @SerializedName("id")
    private final int id;

    @SerializedName("parentId")
    private final Integer parentId;

    public ReplayRemovedNode(
            int id,
            Integer parentId
    ) {
        this.id = id;
        this.parentId = parentId;
    }
}
