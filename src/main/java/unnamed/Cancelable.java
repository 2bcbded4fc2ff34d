/*
 * Declares a single cancel operation with no arguments and no result.
 */
package unnamed;

public interface Cancelable {
    void cancel();
}
