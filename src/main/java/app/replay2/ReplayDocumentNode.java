/*
 * Document node of a serialized tree, built with type 0 and the given child nodes, and with
 * compatMode set to "BackCompat".
 */
package app.replay2;

import java.util.List;

import serial.SerializedName;

public final class ReplayDocumentNode extends ReplayNode {
    @SerializedName("childNodes")
    private final List<ReplayNode> childNodes;

    @SerializedName("compatMode")
    private String compatMode;

    public ReplayDocumentNode(
            int id,
            List<ReplayNode> childNodes
    ) {
        super(id, /* type  = */ 0);
        // Reading NodeType.$VALUES initializes that enum before the fields are assigned.
        NodeType[] nodeTypes = NodeType.$VALUES;
        this.childNodes = childNodes;
        compatMode = "BackCompat";
    }
}
