package com.calrovan.project.skins.render;

public class RLegOverlay extends RotatingCube {

	/* texture coordinates */
	protected float[] rleg1_texcoords;

	public RLegOverlay() {
		// The super arguments are passed positionally in the order RotatingCube declares them.
		super(4.2352941F, 12.705882F, 4.2352941F, -2.0F, -10.0F, 0.0F,
				-1.5F, 1.0F, 0, 0, 30, -30, 1.5F, 30, -30, true, 1.0F);
			
			// Twelve quads of four (u,v) pairs each, 96 floats, listed face by face; the order
			// must match the vertex order RotatingCube builds or faces get the wrong texels.
			rleg1_texcoords = new float[] {0.0625F,0.75F,0.0625F,0.65625F,0.125F,0.65625F,0.125F,0.75F,0.0625F,0.65625F,0.0625F,0.5625F,0.125F,0.5625F,0.125F,0.65625F,0.0625F,0.5625F,0.0625F,0.5F,0.125F,0.5F,0.125F,0.5625F,0.125F,0.5625F,0.125F,0.5F,0.1875F,0.5F,0.1875F,0.5625F,0.125F,0.75F,0.125F,0.65625F,0.1875F,0.65625F,0.1875F,0.75F,0.125F,0.65625F,0.125F,0.5625F,0.1875F,0.5625F,0.1875F,0.65625F,0.0F,0.75F,0.0F,0.65625F,0.0625F,0.65625F,0.0625F,0.75F,0.0F,0.65625F,0.0F,0.5625F,0.0625F,0.5625F,0.0625F,0.65625F,0.1875F,0.75F,0.1875F,0.65625F,0.25F,0.65625F,0.25F,0.75F,0.1875F,0.65625F,0.1875F,0.5625F,0.25F,0.5625F,0.25F,0.65625F};
	
			setTexCoords(rleg1_texcoords);
	}

}
