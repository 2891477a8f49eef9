/*
 * Immutable set of four float insets, compared and hashed by content, so two separately built
 * insets holding the same numbers are equal and hash alike.
 */
package app.core;

import app.ui.bindings.ValueUtilsKt;

public final class EdgeInsets {
    public final float bottom;
    public final float left;
    public final float right;
    public final float top;

    /**
     * Arguments run top, right, bottom, left, clockwise from the top, which differs from the field
     * declaration order.
     */
    public EdgeInsets(float top, float right, float bottom, float left) {
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EdgeInsets)) {
            return false;
        }
        EdgeInsets edgeInsets = (EdgeInsets) obj;
        // Float.compare treats NaN as equal to NaN but 0.0f as different from -0.0f, so insets
        // whose tops are 0.0f and -0.0f are unequal.
        if (Float.compare(this.top, edgeInsets.top) != 0 || Float.compare(this.right, edgeInsets.right) != 0 || Float.compare(this.bottom, edgeInsets.bottom) != 0 || Float.compare(this.left, edgeInsets.left) != 0) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // top seeds the hash times 31, right and bottom are folded in through hashFloat with
        // multiplier 31, and left's hash is added last.
        return Float.hashCode(this.left) + ValueUtilsKt.hashFloat(ValueUtilsKt.hashFloat(Float.hashCode(this.top) * 31, 31, this.right), 31, this.bottom);
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("EdgeInsets(top=");
        stringBuilder.append(this.top);
        stringBuilder.append(", right=");
        stringBuilder.append(this.right);
        stringBuilder.append(", bottom=");
        stringBuilder.append(this.bottom);
        stringBuilder.append(", left=");
        stringBuilder.append(this.left);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
