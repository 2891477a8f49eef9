/*
 * Builds a lookup from each content-fit enum ordinal to a small case number for switching: Contain
 * 1, Cover 2, ScaleDown 3, and 0 for any other constant.
 */
package app.media2;

import expo.modules.image.enums.ContentFit;

public abstract class ContentFitMapping {
    public static final int[] $SwitchMap$expo$modules$image$enums$ContentFit;

    static {
        int[] mapping = new int[ContentFit.values().length];
        // Each slot is set in its own try, so a constant absent at run time (NoSuchFieldError)
        // leaves that slot at 0 and the others still get set.
        try {
            mapping[ContentFit.Contain.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[ContentFit.Cover.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[ContentFit.ScaleDown.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$expo$modules$image$enums$ContentFit = mapping;
    }
}
