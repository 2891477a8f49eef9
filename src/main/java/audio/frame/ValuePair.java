/*
 * An immutable pair of PairValue objects that compares by value. It prints as "[a, b]", or as
 * "[a]" when both halves are equal.
 */
package audio.frame;

import app.ui.bindings.ValueUtilsKt;

public final class ValuePair {

    public final PairValue first;
    public final PairValue second;

    public ValuePair(PairValue first, PairValue second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Requires exactly the same class. Both fields must be non-null, or the equals calls
            // below throw.
            if (obj != null && ValuePair.class == obj.getClass()) {
                ValuePair otherPairDto = (ValuePair) obj;
                return this.first.equals(otherPairDto.first) && this.second.equals(otherPairDto.second);
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Order matters, so (a, b) and (b, a) generally hash differently, just as equals treats
        // them as different.
        return this.second.hashCode() + (this.first.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("[");
        PairValue firstDto = this.first;
        StringBuilder append = stringBuilder.append(firstDto);
        PairValue secondDto = this.second;
        // When first equals second the suffix is empty, so a pair of x and x prints "[x]".
        return ValueUtilsKt.appendTwoStrings(append, firstDto.equals(secondDto) ? "" : ", " + secondDto, "]");
    }
}
