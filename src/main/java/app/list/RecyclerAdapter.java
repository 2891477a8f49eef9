/*
 * Base class for list adapters: subclasses create and bind holders and report the item count,
 * while observable holds the observers to notify about data changes.
 */
package app.list;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

public abstract class RecyclerAdapter {

    public final int defaultVersion = 1;

    @NonNull
    public final AdapterDataObservable observable =
            new AdapterDataObservable();

    public boolean hasStableIds = false;

    @NonNull
    public abstract ViewHolder onCreateViewHolder(@NonNull ViewGroup parent);

    public abstract void onBindViewHolder(
            @NonNull ViewHolder holder,
            int position
    );

    public abstract int getItemCount();

    /**
     * By default every position reports -1, and hasStableIds stays false unless a subclass sets
     * it.
     */
    public long getItemId(int position) {
        return -1L;
    }
}
