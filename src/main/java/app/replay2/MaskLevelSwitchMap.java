/*
 * Builds a switch table over MaskLevel ordinals in which LIGHT gives 1, MEDIUM gives 2,
 * CONSERVATIVE gives 3 and any other level gives 0. A NoSuchFieldError while reading a constant
 * zeroes only that constant's slot.
 */
package app.replay2;

import com.amplitude.android.sessionreplay.config.MaskLevel;

public abstract class MaskLevelSwitchMap {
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
