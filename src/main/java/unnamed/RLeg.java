/*
 * Sets up a RotatingCube from fixed constructor numbers and gives it texture coordinates for ten
 * quads. textureCoords is installed by the constructor through setTexCoords.
 * alternateTextureCoords has the same layout, and the constructor does not install it.
 */
package unnamed;

import com.calrovan.project.skins.render.RotatingCube;

public class RLeg extends RotatingCube {

    // Texture coordinates, four (u, v) pairs per quad
    public float[] alternateTextureCoords = new float[]{
            0.0625F, 0.75F, 0.0625F, 0.65625F, 0.125F, 0.65625F, 0.125F, 0.75F,
            0.0625F, 0.65625F, 0.0625F, 0.5625F, 0.125F, 0.5625F, 0.125F, 0.65625F,
            0.0625F, 0.5625F, 0.0625F, 0.5F, 0.125F, 0.5F, 0.125F, 0.5625F,
            0.125F, 0.5625F, 0.125F, 0.5F, 0.1875F, 0.5F, 0.1875F, 0.5625F,
            0.125F, 0.75F, 0.125F, 0.65625F, 0.1875F, 0.65625F, 0.1875F, 0.75F,
            0.125F, 0.65625F, 0.125F, 0.5625F, 0.1875F, 0.5625F, 0.1875F, 0.65625F,
            0.0F, 0.75F, 0.0F, 0.65625F, 0.0625F, 0.65625F, 0.0625F, 0.75F,
            0.0F, 0.65625F, 0.0F, 0.5625F, 0.0625F, 0.5625F, 0.0625F, 0.65625F,
            0.1875F, 0.75F, 0.1875F, 0.65625F, 0.25F, 0.65625F, 0.25F, 0.75F,
            0.1875F, 0.65625F, 0.1875F, 0.5625F, 0.25F, 0.5625F, 0.25F, 0.65625F,
    };

    public float[] textureCoords;

    public RLeg() {
        super(
                4.0F, 12.0F, 4.0F, -2.0F, -10.0F, 0.0F,
                -1.5F, 1.0F, 0.0F, 0.0F, 30.0F,
                -30.0F, 1.5F, 30.0F, -30.0F, true, 1.0F);

        // This uses the same layout as alternateTextureCoords, and every u value matches it, but
        // each v here is 0.25 lower. For example, the first corner is (0.0625, 0.5) here versus
        // (0.0625, 0.75) there, so v spans 0.25 to 0.5 instead of 0.5 to 0.75.
        textureCoords = new float[]{
                0.0625F, 0.5F, 0.0625F, 0.40625F, 0.125F, 0.40625F, 0.125F, 0.5F,
                0.0625F, 0.40625F, 0.0625F, 0.3125F, 0.125F, 0.3125F, 0.125F, 0.40625F,
                0.0625F, 0.3125F, 0.0625F, 0.25F, 0.125F, 0.25F, 0.125F, 0.3125F,
                0.125F, 0.3125F, 0.125F, 0.25F, 0.1875F, 0.25F, 0.1875F, 0.3125F,
                0.125F, 0.5F, 0.125F, 0.40625F, 0.1875F, 0.40625F, 0.1875F, 0.5F,
                0.125F, 0.40625F, 0.125F, 0.3125F, 0.1875F, 0.3125F, 0.1875F, 0.40625F,
                0.0F, 0.5F, 0.0F, 0.40625F, 0.0625F, 0.40625F, 0.0625F, 0.5F,
                0.0F, 0.40625F, 0.0F, 0.3125F, 0.0625F, 0.3125F, 0.0625F, 0.40625F,
                0.1875F, 0.5F, 0.1875F, 0.40625F, 0.25F, 0.40625F, 0.25F, 0.5F,
                0.1875F, 0.40625F, 0.1875F, 0.3125F, 0.25F, 0.3125F, 0.25F, 0.40625F,
        };

        // Only the default set reaches the cube here, and it is set after the superclass
        // constructor has finished.
        setTexCoords(textureCoords);
    }
}
