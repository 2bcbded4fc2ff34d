/*
 * A choice between the two constants HORIZONTAL and VERTICAL.
 */
package unnamed;

public enum Orientation {
    HORIZONTAL, VERTICAL
}
