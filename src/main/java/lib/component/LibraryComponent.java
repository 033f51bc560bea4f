/*
 * Declares an empty marker interface that has no methods.
 */
package lib.component;

public interface LibraryComponent
{
}
