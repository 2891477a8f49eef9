/*
 * Shares one pair that holds null and the empty-list singleton.
 */
package app.replay2;

import collections.EmptyList;
import kotlin.Pair;

public abstract class EmptyPairHolder {
    public static final Pair emptyPair = new Pair<>(null, EmptyList.INSTANCE);
}
