/*
 * Turns a set of library dependencies into one string when it is built, and keeps a reference to
 * the version registry alongside it.
 */
package lib.version;

import java.util.Iterator;
import java.util.Set;

public class VersionInfo implements VersionProvider
{
    public final String libraries;

    public final VersionRegistry registry;

    public VersionInfo(final Set<LibraryDependency> set, final VersionRegistry registry)
    {
        // Joined once here, so later changes to the set do not change the string.
        this.libraries = joinVersions(set);
        this.registry = registry;
    }

    // Builds "name/version" entries separated by single spaces
    public static String joinVersions(final Set<LibraryDependency> set)
    {
        final StringBuilder sb = new StringBuilder();
        final Iterator<LibraryDependency> iterator = set.iterator();
        while (iterator.hasNext())
        {
            final LibraryDependency version = iterator.next();
            // Casts each element to LibraryVersion to read its fields; {a 1.0, b 2.0} gives "a/1.0
            // b/2.0" in the set's iteration order.
            sb.append(((LibraryVersion) version).libraryName);
            sb.append('/');
            sb.append(((LibraryVersion) version).version);
            // Adds a separator only when another element follows, so there is no trailing space;
            // an empty set gives "".
            if (iterator.hasNext())
            {
                sb.append(' ');
            }
        }
        return sb.toString();
    }
}
