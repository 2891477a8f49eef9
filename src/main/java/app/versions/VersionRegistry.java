/*
 * Holds a volatile static slot for a shared instance and a HashSet of entries; every constructor
 * argument creates the same empty set.
 */
package app.versions;

import java.util.HashSet;

public final class VersionRegistry {
    public static volatile VersionRegistry sharedInstance;
    /**
     * LibraryVersionSet also uses this set as the lock for reading it.
     */
    public final HashSet entries;

    public VersionRegistry(int i) {
        switch (i) {
            case 1:
                this.entries = new HashSet();
                return;
            default:
                this.entries = new HashSet();
                return;
        }
    }
}
