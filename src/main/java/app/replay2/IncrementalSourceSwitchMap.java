/*
 * Builds a lookup table from IncrementalSource positions to case numbers 1 through 14 for
 * switching on that enum. The array is sized by values().length and filled once in the static
 * initializer: index 0 maps to 1, index 12 to 2, index 6 to 3, and so on. Index 11 is never
 * assigned and keeps 0, which is also what any unassigned slot holds.
 */
package app.replay2;

import audio.route.StubMediaComponent;

public abstract class IncrementalSourceSwitchMap {
    public static final int[] $SwitchMap$app$replay2$IncrementalSource;

    static {
        int[] map = new int[IncrementalSource.values().length];
        try {
            // Each block first reads IncrementalSource.entries, and a NoSuchFieldError from that
            // read skips only this block's assignment.
            StubMediaComponent entries = IncrementalSource.entries;
            map[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            StubMediaComponent entries = IncrementalSource.entries;
            map[12] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            StubMediaComponent entries = IncrementalSource.entries;
            map[6] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            StubMediaComponent entries = IncrementalSource.entries;
            map[1] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            StubMediaComponent entries = IncrementalSource.entries;
            map[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            StubMediaComponent entries = IncrementalSource.entries;
            map[7] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            StubMediaComponent entries = IncrementalSource.entries;
            map[2] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            StubMediaComponent entries = IncrementalSource.entries;
            map[5] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            StubMediaComponent entries = IncrementalSource.entries;
            map[3] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            StubMediaComponent entries = IncrementalSource.entries;
            map[9] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            StubMediaComponent entries = IncrementalSource.entries;
            map[13] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            StubMediaComponent entries = IncrementalSource.entries;
            map[8] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            StubMediaComponent entries = IncrementalSource.entries;
            map[10] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            StubMediaComponent entries = IncrementalSource.entries;
            map[14] = 14;
        } catch (NoSuchFieldError e) {}
        // The table is published only after every slot has been filled.
        $SwitchMap$app$replay2$IncrementalSource = map;
    }
}
