/*
 * Plain JUnit tests of library version reporting through Firebase components. holding builds a
 * ComponentRuntime in which each LibraryDependency is a set contribution. LibraryVersionFactory
 * turns such a container into a VersionInfo whose libraries string joins name/version pairs. The
 * VersionRegistry singleton exposes a read-only live view of its set.
 */
package lib.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRuntime;

import org.junit.Test;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class VersionInfoTest {

    static ComponentContainer holding(final LibraryDependency... libraries) {
        // Runnable::run makes the runtime do any eager work on the calling thread.
        ComponentRuntime.Builder builder = ComponentRuntime.builder(Runnable::run);
        for (LibraryDependency library : libraries) {
            // Each library joins the one Set<LibraryDependency> the factory reads.
            builder.addComponent(Component.intoSet(library, LibraryDependency.class));
        }
        return builder.build();
    }

    @Test
    public void factoryJoinsTheContainersLibraries() {
        VersionInfo info = (VersionInfo) LibraryVersionFactory.instance.create(holding(new LibraryVersion("glide", "4.16.0")));
        assertEquals("glide/4.16.0", info.libraries);
        // LinkedHashSet keeps insertion order, so glide comes first. Pairs are joined with spaces.
        assertEquals("glide/4.16.0 appcompat/1.3.1", VersionInfo.joinVersions(new LinkedHashSet<LibraryDependency>(
                Arrays.asList(new LibraryVersion("glide", "4.16.0"), new LibraryVersion("appcompat", "1.3.1")))));
        assertSame(VersionRegistry.getInstance(), info.registry);
        // A container with no libraries gives an empty string.
        assertEquals("", ((VersionInfo) LibraryVersionFactory.instance.create(holding())).libraries);
    }

    @Test
    public void librariesAreEqualByNameAndVersion() {
        LibraryVersion glide = new LibraryVersion("glide", "4.16.0");
        assertEquals(glide, new LibraryVersion("glide", "4.16.0"));
        assertEquals(glide.hashCode(), new LibraryVersion("glide", "4.16.0").hashCode());
        assertNotEquals(glide, new LibraryVersion("glide", "4.15.0"));
        assertNotEquals(glide, new LibraryVersion("glade", "4.16.0"));
        // A string with the same text is still not equal.
        assertNotEquals(glide, "glide/4.16.0");
    }

    @Test
    public void registryIsOneAndItsViewIsReadOnly() {
        VersionRegistry registry = VersionRegistry.getInstance();
        assertSame(registry, VersionRegistry.getInstance());
        Set<LibraryDependency> view = registry.getLibraries();
        // This adds to the singleton's own set, so the entry stays for later tests in the same
        // JVM.
        registry.libraries.add(new LibraryVersion("core", "1.6.0"));
        // The view reflects the later addition, so it is live and not a snapshot.
        assertTrue(view.contains(new LibraryVersion("core", "1.6.0")));
        try {
            view.add(new LibraryVersion("x", "1"));
            // Fails the test if the add went through.
            throw new AssertionError("the view took an entry");
        } catch (UnsupportedOperationException expected) {
        }
    }
}
