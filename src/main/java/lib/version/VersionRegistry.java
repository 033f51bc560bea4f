/*
 * Lazily creates one shared registry holding a set of library dependencies and hands out read-only
 * views of that set.
 */
package lib.version;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class VersionRegistry
{
    public static volatile VersionRegistry instance;

    public final Set<LibraryDependency> libraries;

    public VersionRegistry()
    {
        this.libraries = new HashSet<LibraryDependency>();
    }

    public static VersionRegistry getInstance()
    {
        VersionRegistry instance;
        // Double-checked locking. The volatile field lets threads skip the lock once it is set,
        // and the second check inside the lock stops two threads from each creating a registry.
        if ((instance = VersionRegistry.instance) == null)
        {
            synchronized (VersionRegistry.class)
            {
                if ((instance = VersionRegistry.instance) == null)
                {
                    instance = new VersionRegistry();
                    VersionRegistry.instance = instance;
                }
            }
        }
        return instance;
    }

    public Set<LibraryDependency> getLibraries()
    {
        synchronized (this.libraries)
        {
            // Returns a read-only view backed by the live set, not a copy, so later additions show
            // through it; the lock is held only while the view is made.
            return Collections.unmodifiableSet(libraries);
        }
    }
}
