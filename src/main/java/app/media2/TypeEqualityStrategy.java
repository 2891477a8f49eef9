/*
 * Makes any two instances of any subclass equal, with a fixed hash code to match, so only the type
 * matters.
 */
package app.media2;

import downsampling.SamplingStrategy;

public abstract class TypeEqualityStrategy extends SamplingStrategy {
    @Override
    public boolean equals(Object obj) {
        return obj instanceof TypeEqualityStrategy;
    }

    @Override
    public int hashCode() {
        return 302008237;
    }
}
