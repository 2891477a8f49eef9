/*
 * Base class for serialized tree nodes that holds a node id and type; only the id is exposed,
 * through getId.
 */
package app.replay2;

import serial.SerializedName;

public abstract class ReplayNode {
    @SerializedName("id")
    private final int id;

    @SerializedName("type")
    private final int type;

    public ReplayNode(
             int id,
             int type
     ) {
        this.id = id;
        this.type = type;
    }

    public final int getId() {
        return id;
    }
}
