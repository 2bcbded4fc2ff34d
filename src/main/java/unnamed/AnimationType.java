/*
 * Declares ten animation kinds as enum constants in a fixed order.
 */
package unnamed;

public enum AnimationType {
    NONE,
    COLOR,
    SCALE,
    WORM,
    SLIDE,
    FILL,
    THIN_WORM,
    DROP,
    SWAP,
    SCALE_DOWN;

    private AnimationType() {
    }
}
