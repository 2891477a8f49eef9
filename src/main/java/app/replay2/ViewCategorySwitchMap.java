/*
 * Maps ViewCategory positions to case numbers, with index 0 giving 1, index 3 giving 2, index 1
 * giving 3 and index 2 giving 4. The array is sized by values().length, and every other slot stays
 * 0. Each entry sits in its own try block, so a NoSuchFieldError skips only that entry.
 */
package app.replay2;

public abstract class ViewCategorySwitchMap {
    public static final int[] $SwitchMap$app$replay2$ViewCategory;

    static {
        int[] map = new int[ViewCategory.values().length];
        try {
            map[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ViewCategory viewGroup = ViewCategory.VIEW_GROUP;
            map[3] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ViewCategory viewGroup = ViewCategory.VIEW_GROUP;
            map[1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ViewCategory viewGroup = ViewCategory.VIEW_GROUP;
            map[2] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$replay2$ViewCategory = map;
    }
}
