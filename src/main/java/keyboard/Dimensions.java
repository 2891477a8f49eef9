/*
 * Immutable width and height pair with value equality and a matching hash.
 */
package keyboard;

public final class Dimensions {
    public final double width;
    public final double height;

    public Dimensions(double width, double height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object obj) {
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==,
        // which keeps equals consistent with Double.hashCode.
        return this == obj || ((obj instanceof Dimensions) && Double.compare(this.width, ((Dimensions) obj).width) == 0 && Double.compare(this.height, ((Dimensions) obj).height) == 0);
    }

    @Override
    public final int hashCode() {
        return Double.hashCode(this.height) + (Double.hashCode(this.width) * 31);
    }

    @Override
    public final String toString() {
        return "Dimensions(width=" + this.width + ", height=" + this.height + ')';
    }
}
