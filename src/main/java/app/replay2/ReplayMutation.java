/*
 * Serialized batch of added nodes, removed nodes and attribute changes. The constructor reads
 * IncrementalSource.entries before assigning any field, which initializes that enum. source is
 * fixed at 0, texts is always the shared empty list, and isAttachIframe is always null. The three
 * lists are stored exactly as passed.
 */
package app.replay2;

import java.util.ArrayList;
import java.util.List;

import collections.EmptyList;
import audio.route.StubMediaComponent;
import serial.SerializedName;

public final class ReplayMutation {
    @SerializedName("adds")
    private final List<NodeRecord> adds;

    @SerializedName("removes")
    private final List<ReplayRemovedNode> removes;

    @SerializedName("attributes")
    private final List<NodeAttributes> attributes;

    @SerializedName("source")
    @SuppressWarnings("FieldCanBeLocal")
    private final int source;

    @SerializedName("texts")
    private final List<Object> texts;

    @SerializedName("isAttachIframe")
    private final Boolean isAttachIframe;

    public ReplayMutation(
            ArrayList<NodeRecord> adds,
            ArrayList<ReplayRemovedNode> removes,
            ArrayList<NodeAttributes> attributes
    ) {
        StubMediaComponent entries = IncrementalSource.entries;
        this.adds = adds;
        this.removes = removes;
        this.attributes = attributes;
        source = 0;
        texts = EmptyList.INSTANCE;
        isAttachIframe = null;
    }
}
