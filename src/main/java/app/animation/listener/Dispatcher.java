/*
 * Empty interface with no methods, constants or nested types.
 */
package app.animation.listener;

public interface Dispatcher {
}
