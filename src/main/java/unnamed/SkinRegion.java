/*
 * Holds an immutable rectangle of the texture: its top-left x and y plus its width and height, set
 * once by the constructor and only read afterwards.
 */
package unnamed;

/** A rectangle of the skin texture. */
public class SkinRegion {
    private final int x, y, width, height;

    public SkinRegion(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
