/*
 * Maps each MaskLevel ordinal to a case number: LIGHT to 1, MEDIUM to 2 and CONSERVATIVE to 3,
 * with any other level left at 0. Each entry is guarded separately, so a missing constant leaves
 * only its own slot at 0.
 */
package app.replay2;

import com.amplitude.android.sessionreplay.config.MaskLevel;

public abstract class MaskLevelMappings {
    public static final int[] $SwitchMap$com$amplitude$android$sessionreplay$config$MaskLevel;

    static {
        int[] map = new int[MaskLevel.values().length];
        try {
            map[MaskLevel.LIGHT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[MaskLevel.MEDIUM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[MaskLevel.CONSERVATIVE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$amplitude$android$sessionreplay$config$MaskLevel = map;
    }
}
