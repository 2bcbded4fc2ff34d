/*
 * Defines the 64x64 skin texture as boxes of six face rectangles each, built from a corner (u, v)
 * and the box's width, height and depth. Box computes every face once in its constructor, and each
 * nested part class picks its six faces from a private Box into named constants. The slim arm and
 * sleeve classes differ from the regular ones only in a width of 3 instead of 4, which shifts the
 * back, left and bottom faces one pixel left.
 */
package unnamed;

/**
 * The regions of a 64x64 skin texture, part by part (u, v, width, height, depth of each box):
 * faces FRONT, RIGHT, BACK, LEFT, TOP, BOTTOM in the game's skin layout.
 */
public class SkinPart {
    /**
     * Head box at the top-left corner: front (8, 8, 8x8), right (0, 8), back (24, 8), left (16,
     * 8), top (8, 0), bottom (16, 0).
     */
    public static final Box HEAD = new Box(0, 0, 8, 8, 8);
    /**
     * Same 8x8x8 box as HEAD, moved 32 pixels right, so every face lies 32 pixels to the right of
     * the matching head face.
     */
    public static final Box HAT = new Box(32, 0, 8, 8, 8);

    public static class Box {
        private final SkinRegion[] faces;

        /**
         * Faces are laid out as a strip of right, front, left and back at row v + d, with top and
         * bottom above at row v; the front and back take width w, the sides take depth d, and the
         * top and bottom are d tall. Example, Body's (16, 16, 8, 12, 4): front (20, 20, 8x12),
         * right (16, 20, 4x12), back (32, 20, 8x12), left (28, 20, 4x12), top (20, 16, 8x4),
         * bottom (28, 16, 8x4).
         */
        public Box(int u, int v, int w, int h, int d) {
            faces = new SkinRegion[]{new SkinRegion(u + d, v + d, w, h), new SkinRegion(u, v + d, d, h),
                    new SkinRegion(u + 2 * d + w, v + d, w, h), new SkinRegion(u + d + w, v + d, d, h),
                    new SkinRegion(u + d, v, w, d), new SkinRegion(u + d + w, v, w, d)};
        }

        /** 0 front, 1 right, 2 back, 3 left, 4 top, 5 bottom. */
        public SkinRegion getFace(int face) {
            // An index outside 0 to 5 throws ArrayIndexOutOfBoundsException.
            return faces[face];
        }
    }

    public static final class Body {
        /**
         * B must stay declared above the public faces, because static fields initialize in textual
         * order and the faces read B.
         */
        private static final Box B = new Box(16, 16, 8, 12, 4);
        public static final SkinRegion FRONT = B.getFace(0), RIGHT = B.getFace(1), BACK = B.getFace(2), LEFT = B.getFace(3), TOP = B.getFace(4), BOTTOM = B.getFace(5);
    }

    public static final class Jacket {
        private static final Box B = new Box(16, 32, 8, 12, 4);
        public static final SkinRegion FRONT = B.getFace(0), RIGHT = B.getFace(1), BACK = B.getFace(2), LEFT = B.getFace(3), TOP = B.getFace(4), BOTTOM = B.getFace(5);
    }

    public static final class RightArm {
        private static final Box B = new Box(40, 16, 4, 12, 4);
        public static final SkinRegion FRONT = B.getFace(0), RIGHT = B.getFace(1), BACK = B.getFace(2), LEFT = B.getFace(3), TOP = B.getFace(4), BOTTOM = B.getFace(5);
    }

    public static final class RightSleeve {
        private static final Box B = new Box(40, 32, 4, 12, 4);
        public static final SkinRegion FRONT = B.getFace(0), RIGHT = B.getFace(1), BACK = B.getFace(2), LEFT = B.getFace(3), TOP = B.getFace(4), BOTTOM = B.getFace(5);
    }

    public static final class LeftArm {
        private static final Box B = new Box(32, 48, 4, 12, 4);
        public static final SkinRegion FRONT = B.getFace(0), RIGHT = B.getFace(1), BACK = B.getFace(2), LEFT = B.getFace(3), TOP = B.getFace(4), BOTTOM = B.getFace(5);
    }

    public static final class LeftSleeve {
        private static final Box B = new Box(48, 48, 4, 12, 4);
        public static final SkinRegion FRONT = B.getFace(0), RIGHT = B.getFace(1), BACK = B.getFace(2), LEFT = B.getFace(3), TOP = B.getFace(4), BOTTOM = B.getFace(5);
    }

    public static final class RightLeg {
        private static final Box B = new Box(0, 16, 4, 12, 4);
        public static final SkinRegion FRONT = B.getFace(0), RIGHT = B.getFace(1), BACK = B.getFace(2), LEFT = B.getFace(3), TOP = B.getFace(4), BOTTOM = B.getFace(5);
    }

    public static final class RightPants {
        private static final Box B = new Box(0, 32, 4, 12, 4);
        public static final SkinRegion FRONT = B.getFace(0), RIGHT = B.getFace(1), BACK = B.getFace(2), LEFT = B.getFace(3), TOP = B.getFace(4), BOTTOM = B.getFace(5);
    }

    public static final class LeftLeg {
        private static final Box B = new Box(16, 48, 4, 12, 4);
        public static final SkinRegion FRONT = B.getFace(0), RIGHT = B.getFace(1), BACK = B.getFace(2), LEFT = B.getFace(3), TOP = B.getFace(4), BOTTOM = B.getFace(5);
    }

    public static final class LeftPants {
        private static final Box B = new Box(0, 48, 4, 12, 4);
        public static final SkinRegion FRONT = B.getFace(0), RIGHT = B.getFace(1), BACK = B.getFace(2), LEFT = B.getFace(3), TOP = B.getFace(4), BOTTOM = B.getFace(5);
    }

    /**
     * With width 3 the slim arm gives front (44, 20, 3x12), back (51, 20, 3x12), left (47, 20,
     * 4x12), top (44, 16, 3x4) and bottom (47, 16, 3x4).
     */
    public static final class SlimRightArm {
        private static final Box B = new Box(40, 16, 3, 12, 4);
        public static final SkinRegion FRONT = B.getFace(0), RIGHT = B.getFace(1), BACK = B.getFace(2), LEFT = B.getFace(3), TOP = B.getFace(4), BOTTOM = B.getFace(5);
    }

    public static final class SlimRightSleeve {
        private static final Box B = new Box(40, 32, 3, 12, 4);
        public static final SkinRegion FRONT = B.getFace(0), RIGHT = B.getFace(1), BACK = B.getFace(2), LEFT = B.getFace(3), TOP = B.getFace(4), BOTTOM = B.getFace(5);
    }

    public static final class SlimLeftArm {
        private static final Box B = new Box(32, 48, 3, 12, 4);
        public static final SkinRegion FRONT = B.getFace(0), RIGHT = B.getFace(1), BACK = B.getFace(2), LEFT = B.getFace(3), TOP = B.getFace(4), BOTTOM = B.getFace(5);
    }

    public static final class SlimLeftSleeve {
        private static final Box B = new Box(48, 48, 3, 12, 4);
        public static final SkinRegion FRONT = B.getFace(0), RIGHT = B.getFace(1), BACK = B.getFace(2), LEFT = B.getFace(3), TOP = B.getFace(4), BOTTOM = B.getFace(5);
    }
}
