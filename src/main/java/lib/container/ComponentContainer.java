package lib.container;

import java.util.Set;

/**
 * Holds the components that a library's caller registers; factories read them by type.
 */
public interface ComponentContainer
{
    <T> Set<T> setOf(Class<T> type);
}
