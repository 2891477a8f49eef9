/*
 * Serializable record that pairs a node id with a map of attribute names to values, written under
 * the keys id and attributes.
 */
package app.replay2;

import java.util.Map;

import serial.SerializedName;

public final class NodeAttributes {
    @SerializedName("id")
    private final int id;

    @SerializedName("attributes")
    private final Map<String, Object> attributes;

    public NodeAttributes(
            int id,
            Map attributes
    ) {
        this.id = id;
        this.attributes = attributes;
    }
}
