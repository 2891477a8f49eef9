/*
 * Formats a fixed set of library versions once, at construction, as space-separated "name/version"
 * tokens. describe() returns that string, followed by the current entries of a shared
 * VersionRegistry when that registry is not empty.
 */
package app.versions;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionSet {
    public final String formattedVersions;
    public final VersionRegistry registry;

    public LibraryVersionSet(Set set, VersionRegistry versionRegistry) {
        this.formattedVersions = formatVersions(set);
        this.registry = versionRegistry;
    }

    /**
     * Token order follows the set's iteration order, and spaces go only between tokens. For
     * example, {a 1.0, b 2.0} gives "a/1.0 b/2.0", and an empty set gives "".
     */
    public static String formatVersions(Set set) {
        StringBuilder sb = new StringBuilder();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            LibraryVersion libraryVersion = (LibraryVersion) it.next();
            sb.append(libraryVersion.libraryName);
            sb.append('/');
            sb.append(libraryVersion.version);
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    /**
     * An empty registry gives the fixed string alone; otherwise the result is the fixed string, a
     * space, and the registry entries formatted the same way.
     */
    public final String describe() {
        String str = this.formattedVersions;
        VersionRegistry versionRegistry = this.registry;
        Set unmodifiableSet;
        // Locks on the entries set itself to take an unmodifiable view of it. The emptiness check
        // and the formatting each take their own view.
        synchronized (versionRegistry.entries) {
            unmodifiableSet = Collections.unmodifiableSet(versionRegistry.entries);
        }
        if (unmodifiableSet.isEmpty()) {
            return str;
        }
        StringBuilder append = new StringBuilder().append(str).append(' ');
        Set unmodifiableSet2;
        synchronized (versionRegistry.entries) {
            unmodifiableSet2 = Collections.unmodifiableSet(versionRegistry.entries);
        }
        return append.append(formatVersions(unmodifiableSet2)).toString();
    }
}
