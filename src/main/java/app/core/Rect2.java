/*
 * Immutable float rectangle given by origin x, y and size width, height, with value equality, a
 * hash over all four fields and a string form for logs.
 */
package app.core;

import app.ui.bindings.ValueUtilsKt;

public final class Rect2 {
    public final float height;
    public final float width;
    public final float x;
    public final float y;

    public Rect2(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Rect2)) {
            return false;
        }
        Rect2 rect = (Rect2) obj;
        // Float.compare makes a NaN field equal to NaN, while 0.0f and -0.0f count as different.
        if (Float.compare(this.x, rect.x) != 0 || Float.compare(this.y, rect.y) != 0 || Float.compare(this.width, rect.width) != 0 || Float.compare(this.height, rect.height) != 0) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // x seeds the hash times 31, y and width are folded in through hashFloat with multiplier
        // 31, and height's hash is added last.
        return Float.hashCode(this.height) + ValueUtilsKt.hashFloat(ValueUtilsKt.hashFloat(Float.hashCode(this.x) * 31, 31, this.y), 31, this.width);
    }

    @Override
    public final String toString() {
        // The printed prefix is "Rect(", so the text does not carry the class name Rect2.
        StringBuilder stringBuilder = new StringBuilder("Rect(x=");
        stringBuilder.append(this.x);
        stringBuilder.append(", y=");
        stringBuilder.append(this.y);
        stringBuilder.append(", width=");
        stringBuilder.append(this.width);
        stringBuilder.append(", height=");
        stringBuilder.append(this.height);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
