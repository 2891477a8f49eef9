/*
 * Serialized pointer event that carries a type and an x,y position, with id fixed at 0 and source
 * and pointerType fixed at 2.
 */
package app.replay2;

import audio.route.StubMediaComponent;
import serial.SerializedName;

public final class PointerEventData {
    @SerializedName("id")
    private final int id;

    @SerializedName("type")
    private final int type;

    @SerializedName("x")
    private final int x;

    @SerializedName("y")
    private final int y;

    @SerializedName("source")
    private final int source;

    @SerializedName("pointerType")
    @SuppressWarnings("FieldCanBeLocal")
    private final int pointerType;

    public PointerEventData(
            int type,
            int x,
            int y
    ) {
        // Reading these static fields initializes the IncrementalSource and PointerType enums
        // before any field is set.
        StubMediaComponent entries = IncrementalSource.entries;
        PointerType[] pointerTypes = PointerType.$VALUES;
        id = 0;
        this.type = type;
        this.x = x;
        this.y = y;
        source = 2;
        pointerType = 2;
    }
}
