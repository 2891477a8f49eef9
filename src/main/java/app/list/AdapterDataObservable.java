/*
 * Reports whether any observer is registered by checking the inherited observer list.
 */
package app.list;

import android.database.Observable;

public final class AdapterDataObservable extends Observable {

    public final boolean hasObservers() {
        return !mObservers.isEmpty();
    }

}
