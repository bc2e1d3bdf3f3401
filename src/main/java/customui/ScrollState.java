/*
 * Scroll states passed to ObservableScrollViewCallbacks when a touch ends or scrolling stops.
 */
package customui;

public enum ScrollState {
    STOP, UP, DOWN
}
