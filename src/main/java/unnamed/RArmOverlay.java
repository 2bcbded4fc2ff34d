/*
 * Cube model whose shape comes entirely from fixed constructor arguments and whose texture
 * coordinates come from a fixed table.
 */
package unnamed;

import com.calrovan.project.skins.render.RotatingCube;

public class RArmOverlay extends RotatingCube {
    public float[] uvCoordinates;

    public RArmOverlay() {
        // Arguments are evaluated as written: 72f/17f is about 4.235, 216f/17f is three times that
        // at about 12.706, and 0.0f/0.1f is 0.
        super(
                72f / 17f, 216f / 17f, 72f / 17f,
                -6, 2.0f, 0.0f,
                1.0f / 2.0f, 1.0f / 1.0f, 0.0f / 0.1f,
                0.0f, 10f, -10f,
                -1f, 20f, -20f,
                true, -1f
        );

        // 80 values, ten per row, each a multiple of 1/64 lying between 32/64 and 56/64.
        uvCoordinates = new float[] {
                44f / 64f, 48f / 64f, 44f / 64f, 42f / 64f, 48f / 64f, 42f / 64f, 48f / 64f, 48f / 64f, 44f / 64f, 42f / 64f,
                44f / 64f, 36f / 64f, 48f / 64f, 36f / 64f, 48f / 64f, 42f / 64f, 44f / 64f, 36f / 64f, 44f / 64f, 32f / 64f,
                48f / 64f, 32f / 64f, 48f / 64f, 36f / 64f, 48f / 64f, 36f / 64f, 48f / 64f, 32f / 64f, 52f / 64f, 32f / 64f,
                52f / 64f, 36f / 64f, 48f / 64f, 48f / 64f, 48f / 64f, 42f / 64f, 52f / 64f, 42f / 64f, 52f / 64f, 48f / 64f,
                48f / 64f, 42f / 64f, 48f / 64f, 36f / 64f, 52f / 64f, 36f / 64f, 52f / 64f, 42f / 64f, 40f / 64f, 48f / 64f,
                40f / 64f, 42f / 64f, 44f / 64f, 42f / 64f, 44f / 64f, 48f / 64f, 40f / 64f, 42f / 64f, 40f / 64f, 36f / 64f,
                44f / 64f, 36f / 64f, 44f / 64f, 42f / 64f, 52f / 64f, 48f / 64f, 52f / 64f, 42f / 64f, 56f / 64f, 42f / 64f,
                56f / 64f, 48f / 64f, 52f / 64f, 42f / 64f, 52f / 64f, 36f / 64f, 56f / 64f, 36f / 64f, 56f / 64f, 42f / 64f
        };
        // The same array stays in the public uvCoordinates field after being passed on.
        setTexCoords(uvCoordinates);
    }
}
