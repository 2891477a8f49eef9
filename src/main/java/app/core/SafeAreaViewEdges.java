/*
 * Holds four final SafeAreaEdge references, one per side, with equality, hashing and a string form
 * built from them.
 */
package app.core;

public final class SafeAreaViewEdges {
    public final SafeAreaEdge bottom;
    public final SafeAreaEdge left;
    public final SafeAreaEdge right;
    public final SafeAreaEdge top;

    /**
     * Arguments run top, right, bottom, left, clockwise from the top.
     */
    public SafeAreaViewEdges(SafeAreaEdge top, SafeAreaEdge right, SafeAreaEdge bottom, SafeAreaEdge left) {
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
        if (!(obj instanceof SafeAreaViewEdges)) {
            return false;
        }
        SafeAreaViewEdges safeAreaViewEdges = (SafeAreaViewEdges) obj;
        // Sides are compared with != on references, so two instances are equal only when each side
        // holds the very same object, not merely an equal one.
        if (this.top != safeAreaViewEdges.top || this.right != safeAreaViewEdges.right || this.bottom != safeAreaViewEdges.bottom || this.left != safeAreaViewEdges.left) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Equals ((top*31 + right)*31 + bottom)*31 + left over the side hashes; with every side
        // hash 1 it gives 30784. A null side throws NullPointerException here.
        return this.left.hashCode() + ((this.bottom.hashCode() + ((this.right.hashCode() + (this.top.hashCode() * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("SafeAreaViewEdges(top=");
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
