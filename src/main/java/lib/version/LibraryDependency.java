package lib.version;

/**
 * A library that the program depends on; LibraryVersion names it with its version.
 */
public abstract class LibraryDependency
{
}
