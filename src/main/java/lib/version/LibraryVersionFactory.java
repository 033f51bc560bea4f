/*
 * Firebase component factory that builds a VersionInfo from every LibraryDependency in the
 * component container, plus the VersionRegistry singleton. It keeps no state, so the single shared
 * instance can be reused.
 */
package lib.version;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class LibraryVersionFactory implements ComponentFactory
{
    public static final LibraryVersionFactory instance = new LibraryVersionFactory();

    @Override
    public Object create(final ComponentContainer componentContainer)
    {
        return new VersionInfo(componentContainer.setOf(LibraryDependency.class), VersionRegistry.getInstance());
    }
}
