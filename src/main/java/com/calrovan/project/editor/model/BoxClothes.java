/*
 * Builds a libGDX textured box with a red line outline, and finds which face and texel a ray hits.
 * The constructor derives eight local corners from a centre and a size, stores one pixel rectangle
 * per side and builds the outline from those corners shifted by per-side offsets. It then calls
 * setTexture, which cuts one region per side and builds the six-face model while keeping the
 * previous rotation. Both builds share one ModelBuilder and keep copies that reset() restores.
 * rotate and rotateAnim turn the textured instance and the outline together, start(true) saves the
 * transform that start(false) restores, and onTouch reads the corners, the transform and the
 * rectangles.
 */
package com.calrovan.project.editor.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;

import java.util.HashMap;
import java.util.Map;

import com.annimon.stream.Stream;

public class BoxClothes {

    /**
     * Passed into every BoxTouchResult so callers know which part was hit.
     */
    private Model.Part part;
    /**
     * Copy of the textured instance taken before setTexture reapplies the earlier rotation;
     * reset() restores from it and rotateAnim multiplies its transform in.
     */
    private ModelInstance instanceCopy;
    private ModelInstance instance;
    /**
     * Shared by the constructor and setTexture; each runs its own begin/end pass, so the two
     * builds must not overlap.
     */
    private ModelBuilder builder;
    /**
     * Vertex attribute mask for the six face parts; the outline uses its own position-and-color
     * mask.
     */
    private int attr;

    /**
     * Set by start(true) and read by start(false), so start(false) needs an earlier start(true).
     */
    private Matrix4 matrix4;

    /**
     * Rotation centre for rotateAnim: the box centre in x and z, and 2 units below the top face in
     * y. For example, posY 10 and height 8 give a top at 14 and a pivot y of 12.
     */
    private Vector3 pivot;

    /**
     * Local corners: 0 to 3 lie at +depth/2 (the FRONT face) and 4 to 7 at -depth/2; 0, 3, 4 and 7
     * are at the bottom, 1, 2, 5 and 6 at the top, and 0, 1, 4 and 5 at -width/2. Every face,
     * plane and bounds test below is written in these indices.
     */
    private Vector3 start0;
    private Vector3 start1;
    private Vector3 start2;
    private Vector3 start3;
    private Vector3 start4;
    private Vector3 start5;
    private Vector3 start6;
    private Vector3 start7;

    /**
     * Line model built from the offset box; it is transformed alongside instance but never
     * textured.
     */
    private ModelInstance instanceOutline;
    private ModelInstance instanceOutlineCopy;

    /**
     * Regions cut from the texture passed to setTexture; the map is rebuilt on each call, and
     * dispose() reaches the texture through it.
     */
    private Map<Box.Side, TextureRegion> region;
    /**
     * Pixel rectangle of each side inside the texture; setTexture cuts regions from it, and
     * onTouch adds its x and y to the texel it computes.
     */
    private Map<Box.Side, TextureRegionParams> regionParams;

    /**
     * Leaves every field null; the other methods expect the state the full constructor builds.
     */
    public BoxClothes() {}

    /**
     * Disposes the texture reached through each region, then the meshes of both models; the saved
     * copies share those models, so instances produced later by reset() would use freed meshes.
     */
    public void dispose() {
        Stream.of(region).forEach(v -> v.getValue().getTexture().dispose());
        instance.model.dispose();
        instanceOutline.model.dispose();
    }

    public Model.Part getPart() {
        return part;
    }

    /**
     * Draws the textured box, and draws the outline over it only when outline is true.
     */
    public void onDraw(ModelBatch batch, boolean outline) {
        batch.render(instance);
        if (outline) batch.render(instanceOutline);
    }

    /**
     * Tests the ray against the six face planes and returns the front-most face hit, together with
     * the texel under that hit. With no hit, touched stays false and the side, point and texel
     * fields keep their defaults. Corners go through rot, which applies only the rotation and
     * scale of the transform, so the planes carry no translation.
     */
    public BoxTouchResult onTouch(Ray ray) {
        Vector3 v0 = start0.cpy().rot(instance.transform);
        Vector3 v1 = start1.cpy().rot(instance.transform);
        Vector3 v2 = start2.cpy().rot(instance.transform);
        Vector3 v3 = start3.cpy().rot(instance.transform);
        Vector3 v4 = start4.cpy().rot(instance.transform);
        Vector3 v5 = start5.cpy().rot(instance.transform);
        Vector3 v6 = start6.cpy().rot(instance.transform);
        Vector3 v7 = start7.cpy().rot(instance.transform);

        Vector3 revTop = new Vector3();
        Vector3 revBottom = new Vector3();
        Vector3 revLeft = new Vector3();
        Vector3 revRight = new Vector3();
        Vector3 revFront = new Vector3();
        Vector3 revBack = new Vector3();

        // Each plane passes through three corners of one face; intersectRayPlane returns false
        // when the ray is parallel to the plane or the plane lies behind the ray origin.
        Plane top = new Plane(v1, v5, v6);
        Plane left = new Plane(v4, v5, v1);
        Plane front = new Plane(v0, v1, v2);
        Plane right = new Plane(v3, v2, v6);
        Plane back = new Plane(v7, v6, v5);
        Plane bottom = new Plane(v0, v4, v7);

        boolean isOverlapsTop = Intersector.intersectRayPlane(ray, top, revTop);
        boolean isOverlapsLeft = Intersector.intersectRayPlane(ray, left, revLeft);
        boolean isOverlapsFront = Intersector.intersectRayPlane(ray, front, revFront);
        boolean isOverlapsRight = Intersector.intersectRayPlane(ray, right, revRight);
        boolean isOverlapsBack = Intersector.intersectRayPlane(ray, back, revBack);
        boolean isOverlapsBottom = Intersector.intersectRayPlane(ray, bottom, revBottom);

        // intersection points in the box's local space
        Vector3 localTop = revTop.cpy().untransform(instance.transform);
        Vector3 localLeft = revLeft.cpy().untransform(instance.transform);
        Vector3 localFront = revFront.cpy().untransform(instance.transform);
        Vector3 localRight = revRight.cpy().untransform(instance.transform);
        Vector3 localBack = revBack.cpy().untransform(instance.transform);
        Vector3 localBottom = revBottom.cpy().untransform(instance.transform);

        // A plane hit counts only if its local point lies strictly inside the face rectangle, so a
        // point exactly on an edge is a miss for both faces that share it.
        boolean isOverlapsTopRegion = isOverlapsTop && localTop.x > start1.x && localTop.x < start2.x &&
                localTop.z < start1.z && localTop.z > start5.z;
        boolean isOverlapsLeftRegion = isOverlapsLeft && localLeft.z > start4.z && localLeft.z < start0.z &&
                localLeft.y > start0.y && localLeft.y < start1.y;
        boolean isOverlapsFrontRegion = isOverlapsFront && localFront.x > start0.x && localFront.x < start3.x &&
                localFront.y > start0.y && localFront.y < start1.y;
        boolean isOverlapsRightRegion = isOverlapsRight && localRight.z > start7.z && localRight.z < start3.z &&
                localRight.y > start3.y && localRight.y < start2.y;
        boolean isOverlapsBackRegion = isOverlapsBack && localBack.x > start4.x && localBack.x < start7.x &&
                localBack.y > start4.y && localBack.y < start5.y;
        boolean isOverlapsBottomRegion = isOverlapsBottom && localBottom.x > start0.x && localBottom.x < start3.x &&
                localBottom.z < start0.z && localBottom.z > start4.z;

        // Sides are compared by the world z of their hit point, not by distance along the ray.
        // Each hit must beat the largest z seen so far, taken in the order top, left, front,
        // right, back, bottom.
        float distance = -1_000_000;
        boolean hitTop = isOverlapsTopRegion && revTop.z > distance;
        if (hitTop) distance = revTop.z;

        boolean hitLeft = isOverlapsLeftRegion && revLeft.z > distance;
        if (hitLeft)
            distance = revLeft.z;

        boolean hitFront = isOverlapsFrontRegion && revFront.z > distance;
        if (hitFront)
            distance = revFront.z;

        boolean hitRight = isOverlapsRightRegion && revRight.z > distance;
        if (hitRight)
            distance = revRight.z;

        boolean hitBack = isOverlapsBackRegion && revBack.z > distance;
        if (hitBack)
            distance = revBack.z;

        boolean hitBottom = isOverlapsBottomRegion && revBottom.z > distance;

        // the last side that beat the running maximum is the nearest one
        boolean finalTop = hitTop && !hitLeft && !hitFront && !hitRight && !hitBack && !hitBottom;
        // For example, with a top hit at z 1.2 and a front hit at z 3.0, top sets the maximum to
        // 1.2 and front beats it, so finalTop is false and only finalFront is true; at most one
        // final flag is ever true.
        boolean finalLeft = hitLeft && !hitFront && !hitRight && !hitBack && !hitBottom;
        boolean finalFront = hitFront && !hitRight && !hitBack && !hitBottom;
        boolean finalRight = hitRight && !hitBack && !hitBottom;
        boolean finalBack = hitBack && !hitBottom;
        boolean finalBottom = hitBottom;

        // Each side block subtracts the face's edge corner from the local hit point, floors the
        // distance to whole texels and adds the region origin; on the four upright faces rows grow
        // downward from the top edge. For example, FRONT with start1 at (-4, 14, 2) and a local
        // hit at (-1.5, 11.3, 2) gives row floor(2.7) = 2 and column floor(2.5) = 2, each plus
        // regionParams.
        BoxTouchResult result = new BoxTouchResult(part);
        if (finalTop) {
            result.touched = true;
            result.side = Box.Side.TOP;
            result.untransform = localTop;
            result.intersection = revTop;
            TextureRegionParams regionParams = this.regionParams.get(Box.Side.TOP);
            result.regionParams = regionParams;
            // On the top face, rows run from the back edge (start5.z) towards the front, and
            // columns run from the left edge.
            result.texRow = (int) Math.floor(localTop.z - start5.z) + regionParams.y;
            result.texColumn = (int) Math.floor(localTop.x - start5.x) + regionParams.x;
        }
        if (finalLeft) {
            result.touched = true;
            result.side = Box.Side.LEFT;
            result.untransform = localLeft;
            result.intersection = revLeft;
            TextureRegionParams regionParams = this.regionParams.get(Box.Side.LEFT);
            result.regionParams = regionParams;
            result.texRow = (int) Math.floor(start5.y - localLeft.y) + regionParams.y;
            result.texColumn = (int) Math.floor(localLeft.z - start5.z) + regionParams.x;
        }
        if (finalFront) {
            result.touched = true;
            result.side = Box.Side.FRONT;
            result.untransform = localFront;
            result.intersection = revFront;
            TextureRegionParams regionParams = this.regionParams.get(Box.Side.FRONT);
            result.regionParams = regionParams;
            result.texRow = (int) Math.floor(start1.y - localFront.y) + regionParams.y;
            result.texColumn = (int) Math.floor(localFront.x - start1.x) + regionParams.x;
        }
        if (finalRight) {
            result.touched = true;
            result.side = Box.Side.RIGHT;
            result.untransform = localRight;
            result.intersection = revRight;
            TextureRegionParams regionParams = this.regionParams.get(Box.Side.RIGHT);
            result.regionParams = regionParams;
            result.texRow = (int) Math.floor(start2.y - localRight.y) + regionParams.y;
            // On the right face, columns count from the front edge (start2.z) towards the back.
            result.texColumn = (int) Math.floor(start2.z - localRight.z) + regionParams.x;
        }
        if (finalBack) {
            result.touched = true;
            result.side = Box.Side.BACK;
            result.untransform = localBack;
            result.intersection = revBack;
            TextureRegionParams regionParams = this.regionParams.get(Box.Side.BACK);
            result.regionParams = regionParams;
            result.texRow = (int) Math.floor(start6.y - localBack.y) + regionParams.y;
            // On the back face, columns count from the right edge (start6.x) towards -x.
            result.texColumn = (int) Math.floor(start6.x - localBack.x) + regionParams.x;
        }
        if (finalBottom) {
            result.touched = true;
            result.untransform = localBottom;
            result.intersection = revBottom;
            result.side = Box.Side.BOTTOM;
            TextureRegionParams regionParams = this.regionParams.get(Box.Side.BOTTOM);
            result.regionParams = regionParams;
            // On the bottom face, rows run from the front edge (start0.z) towards the back.
            result.texRow = (int) Math.floor(start0.z - localBottom.z) + regionParams.y;
            result.texColumn = (int) Math.floor(localBottom.x - start0.x) + regionParams.x;
        }
        return result;
    }

    /**
     * Replaces both instances with fresh copies of the ones saved at build time. This drops every
     * rotation and node transform applied since, including the rotation setTexture carried over.
     * The saved copies themselves stay untouched, so reset() can be repeated.
     */
    public void reset() {
        instanceOutline = instanceOutlineCopy.copy();
        instance = instanceCopy.copy();
    }

    /**
     * The axis is passed through untransform with the instance transform, and Matrix4.rotate then
     * applies it on the right of each transform. Only the instance transform is used to convert
     * the axis, so the outline stays in step only while its transform equals the instance's.
     */
    public void rotate(float x, float y, float z, float angle) {
        Vector3 rotAxis = new Vector3(x, y, z);
        rotAxis.untransform(instance.transform);
        instance.transform.rotate(rotAxis, angle);
        instanceOutline.transform.rotate(rotAxis, angle);
    }

    /**
     * Rotates the node transforms about the pivot by translating there, rotating, and
     * translating back. The saved base transform is then multiplied in, so calling this again
     * stacks further rotation on top.
     */
    public void rotateAnim(float x, float y, float z, float angle) {
        Vector3 rotAxis = new Vector3(x, y, z);

        instance.nodes.get(0).globalTransform.translate(pivot.x, pivot.y, pivot.z);
        instanceOutline.nodes.get(0).globalTransform.translate(pivot.x, pivot.y, pivot.z);

        instance.nodes.get(0).globalTransform.rotate(rotAxis, angle);
        instanceOutline.nodes.get(0).globalTransform.rotate(rotAxis, angle);

        instance.nodes.get(0).globalTransform.translate(-pivot.x, -pivot.y, -pivot.z);
        instanceOutline.nodes.get(0).globalTransform.translate(-pivot.x, -pivot.y, -pivot.z);

        // instanceCopy holds the transform from before setTexture reapplied the earlier rotation,
        // so that rotation is not part of the base multiplied in here.
        instance.nodes.get(0).globalTransform.mul(instanceCopy.transform);
        instanceOutline.nodes.get(0).globalTransform.mul(instanceCopy.transform);
    }

    /**
     * Each put replaces that side's rectangle. onTouch uses the new rectangles at once, but the
     * drawn faces change only on the next setTexture, which is where the regions are cut.
     */
    public void setRegionParams(TextureRegionParams regionTop, TextureRegionParams regionLeft, TextureRegionParams regionFront,
                                TextureRegionParams regionRight, TextureRegionParams regionBack, TextureRegionParams regionBottom) {
        regionParams.remove(Box.Side.TOP);
        regionParams.put(Box.Side.TOP, regionTop);
        regionParams.remove(Box.Side.LEFT);
        regionParams.put(Box.Side.LEFT, regionLeft);
        regionParams.remove(Box.Side.FRONT);
        regionParams.put(Box.Side.FRONT, regionFront);
        regionParams.remove(Box.Side.RIGHT);
        regionParams.put(Box.Side.RIGHT, regionRight);
        regionParams.remove(Box.Side.BACK);
        regionParams.put(Box.Side.BACK, regionBack);
        regionParams.remove(Box.Side.BOTTOM);
        regionParams.put(Box.Side.BOTTOM, regionBottom);
    }

    /**
     * Rebuilds the textured model from texture using the current rectangles, keeping the previous
     * instance's rotation but not its translation or scale. On the first call, from the
     * constructor, instance is null and the identity rotation is kept.
     */
    public void setTexture(Texture texture) {
        Quaternion q = new Quaternion();
        if (instance != null) instance.transform.getRotation(q);
        // The previous model's meshes go with it; its copy for reset() is replaced below.
        if (instance != null) instance.model.dispose();

        // Every side needs a rectangle here, because its x, y, width and height are read directly.
        TextureRegionParams paramsTop = regionParams.get(Box.Side.TOP);
        TextureRegionParams paramsLeft = regionParams.get(Box.Side.LEFT);
        TextureRegionParams paramsFront = regionParams.get(Box.Side.FRONT);
        TextureRegionParams paramsRight = regionParams.get(Box.Side.RIGHT);
        TextureRegionParams paramsBack = regionParams.get(Box.Side.BACK);
        TextureRegionParams paramsBottom = regionParams.get(Box.Side.BOTTOM);

        TextureRegion regionTop = new TextureRegion(texture, paramsTop.x, paramsTop.y, paramsTop.width, paramsTop.height);
        TextureRegion regionLeft = new TextureRegion(texture, paramsLeft.x, paramsLeft.y, paramsLeft.width, paramsLeft.height);
        TextureRegion regionFront = new TextureRegion(texture, paramsFront.x, paramsFront.y, paramsFront.width, paramsFront.height);
        TextureRegion regionRight = new TextureRegion(texture, paramsRight.x, paramsRight.y, paramsRight.width, paramsRight.height);
        TextureRegion regionBack = new TextureRegion(texture, paramsBack.x, paramsBack.y, paramsBack.width, paramsBack.height);
        TextureRegion regionBottom = new TextureRegion(texture, paramsBottom.x, paramsBottom.y, paramsBottom.width, paramsBottom.height);

        region = new HashMap<>();
        region.put(Box.Side.TOP, regionTop);
        region.put(Box.Side.LEFT, regionLeft);
        region.put(Box.Side.FRONT, regionFront);
        region.put(Box.Side.RIGHT, regionRight);
        region.put(Box.Side.BACK, regionBack);
        region.put(Box.Side.BOTTOM, regionBottom);

        builder.begin();
        // Each material takes its side's code as id, and each part takes its side's name.
        Material materialTop = new Material(Box.Side.TOP.getCode(), TextureAttribute.createDiffuse(regionTop));
        Material materialLeft = new Material(Box.Side.LEFT.getCode(), TextureAttribute.createDiffuse(regionLeft));
        Material materialRight = new Material(Box.Side.RIGHT.getCode(), TextureAttribute.createDiffuse(regionRight));
        Material materialBack = new Material(Box.Side.BACK.getCode(), TextureAttribute.createDiffuse(regionBack));
        Material materialBottom = new Material(Box.Side.BOTTOM.getCode(), TextureAttribute.createDiffuse(regionBottom));
        Material materialFront = new Material(Box.Side.FRONT.getCode(), TextureAttribute.createDiffuse(regionFront));
        // rect takes corners in the order 00, 10, 11, 01 followed by the normal, so this order
        // sets how the region is laid across the face.
        builder.part(Box.Side.TOP.toString(), GL20.GL_TRIANGLES, attr, materialTop).rect(
                start1.cpy(), start2.cpy(), start6.cpy(), start5.cpy(), new Vector3(0, 0, -1));
        builder.part(Box.Side.FRONT.toString(), GL20.GL_TRIANGLES, attr, materialFront).rect(
                start0.cpy(), start3.cpy(), start2.cpy(), start1.cpy(), new Vector3(0, 0, -1));
        builder.part(Box.Side.LEFT.toString(), GL20.GL_TRIANGLES, attr, materialLeft).rect(
                start4.cpy(), start0.cpy(), start1.cpy(), start5.cpy(), new Vector3(0, 0, -1));
        builder.part(Box.Side.RIGHT.toString(), GL20.GL_TRIANGLES, attr, materialRight).rect(
                start3.cpy(), start7.cpy(), start6.cpy(), start2.cpy(), new Vector3(0, 0, -1));
        builder.part(Box.Side.BACK.toString(), GL20.GL_TRIANGLES, attr, materialBack).rect(
                start7.cpy(), start4.cpy(), start5.cpy(), start6.cpy(), new Vector3(0, 0, 1));
        builder.part(Box.Side.BOTTOM.toString(), GL20.GL_TRIANGLES, attr, materialBottom).rect(
                start4.cpy(), start7.cpy(), start3.cpy(), start0.cpy(), new Vector3(0, 0, -1));
        com.badlogic.gdx.graphics.g3d.Model bObjectModel = builder.end();

        // This local shadows the field; the field switches to the new instance only at the end,
        // after the copy for reset() is taken.
        ModelInstance instance = new ModelInstance(bObjectModel);
        // The alpha test with a 0.5 threshold discards mostly transparent fragments, and the
        // blending attribute mixes the rest by source alpha at full opacity, so transparent parts
        // of the texture show through.
        FloatAttribute floatAttribute = new FloatAttribute(FloatAttribute.AlphaTest, 0.5f);
        BlendingAttribute blendingAttribute = new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, 1f);
        for (int i = 0; i < instance.materials.size; i++) {
            instance.materials.get(i).set(blendingAttribute);
            instance.materials.get(i).set(floatAttribute);
        }
        instanceCopy = instance.copy();
        // The new instance starts at identity, so after this call its transform is the kept
        // rotation alone.
        instance.transform.rotate(q);
        this.instance = instance;
    }

    /**
     * true saves the instance transform. false puts that saved matrix back on both the instance
     * and the outline (the outline gets the instance's matrix, not its own) and sets both node
     * global transforms to identity, undoing what rotateAnim stacked.
     */
    public void start(boolean flag) {
        if (flag) {
            matrix4 = instance.transform.cpy();
        } else {
            // cpy leaves matrix4 unchanged, so start(false) can be called again and restores the
            // same saved matrix.
            instance.transform.set(matrix4.cpy());
            instance.nodes.get(0).globalTransform.set(new Matrix4());
            instanceOutline.transform.set(matrix4.cpy());
            instanceOutline.nodes.get(0).globalTransform.set(new Matrix4());
        }
    }

    /**
     * Builds both models; the corners describe a box of the given width, height and depth centred
     * on (posX, posY, posZ). For example, centre (0, 10, 0) with size 8, 8, 4 gives start0 (-4, 6,
     * 2), start2 (4, 14, 2) and start5 (-4, 14, -2).
     */
    public BoxClothes(Model.Part part, float posX, float posY, float posZ, float width, float height, float depth, ModelBuilder builder, int attr,
                      Texture t, TextureRegionParams regionTop, TextureRegionParams regionLeft, TextureRegionParams regionFront, TextureRegionParams regionRight,
                      TextureRegionParams regionBack, TextureRegionParams regionBottom, float offsetUpY, float offsetLeftX, float offsetLeftZ,
                      float offsetRightX, float offsetRightZ, float offsetDownY) {
        this.part = part;
        this.attr = attr;
        this.builder = builder;

        pivot = new Vector3(posX, posY + height / 2 - 2, posZ);
        Vector3 posV = new Vector3(width / 2, height / 2, depth / 2);

        start0 = new Vector3(posV.x * -1 + posX, posV.y * -1 + posY, posV.z + posZ);
        start1 = new Vector3(posV.x * -1 + posX, posV.y + posY, posV.z + posZ);
        start2 = new Vector3(posV.x + posX, posV.y + posY, posV.z + posZ);
        start3 = new Vector3(posV.x + posX, posV.y * -1 + posY, posV.z + posZ);
        start4 = new Vector3(posV.x * -1 + posX, posV.y * -1 + posY, posV.z * -1 + posZ);
        start5 = new Vector3(posV.x * -1 + posX, posV.y + posY, posV.z * -1 + posZ);
        start6 = new Vector3(posV.x + posX, posV.y + posY, posV.z * -1 + posZ);
        start7 = new Vector3(posV.x + posX, posV.y * -1 + posY, posV.z * -1 + posZ);

        // Must be filled before setTexture runs at the end, because it reads every side.
        regionParams = new HashMap<>();
        regionParams.put(Box.Side.TOP, regionTop);
        regionParams.put(Box.Side.LEFT, regionLeft);
        regionParams.put(Box.Side.FRONT, regionFront);
        regionParams.put(Box.Side.RIGHT, regionRight);
        regionParams.put(Box.Side.BACK, regionBack);
        regionParams.put(Box.Side.BOTTOM, regionBottom);

        // The outline box is the textured box with each face moved by its offset: top by offsetUpY
        // and bottom by offsetDownY. The -x and +z faces move by offsetLeftX and offsetLeftZ (from
        // start1), and the +x and -z faces by offsetRightX and offsetRightZ (from start7). With
        // the example above and offsetUpY 0.5, the outline top sits at 14.5.
        float yu = start1.y + offsetUpY;
        //left
        float xl = start1.x + offsetLeftX;
        float zl = start1.z + offsetLeftZ;
        //right
        float xr = start7.x + offsetRightX;
        float zr = start7.z + offsetRightZ;

        float yd = start7.y + offsetDownY;

        // Same corner layout as start0 to start7, with zl as the front depth and zr as the back
        // depth.
        Vector3 v0 = new Vector3(xl, yd, zl);
        Vector3 v1 = new Vector3(xl, yu, zl);
        Vector3 v2 = new Vector3(xr, yu, zl);
        Vector3 v3 = new Vector3(xr, yd, zl);
        Vector3 v4 = new Vector3(xl, yd, zr);
        Vector3 v5 = new Vector3(xl, yu, zr);
        Vector3 v6 = new Vector3(xr, yu, zr);
        Vector3 v7 = new Vector3(xr, yd, zr);

        builder.begin();
        MeshPartBuilder meshBuilder = builder.part("outline", GL20.GL_LINES,
                VertexAttributes.Usage.Position | VertexAttributes.Usage.ColorUnpacked, new Material());
        // The colour is set before any line is added, so every outline vertex is red.
        meshBuilder.setColor(Color.RED);
        // Twelve edges: the front ring of four, the back ring of four, then the four front-to-back
        // edges.
        meshBuilder.line(v0, v1);
        meshBuilder.line(v1, v2);
        meshBuilder.line(v2, v3);
        meshBuilder.line(v3, v0);

        meshBuilder.line(v4, v5);
        meshBuilder.line(v5, v6);
        meshBuilder.line(v6, v7);
        meshBuilder.line(v7, v4);

        meshBuilder.line(v0, v4);
        meshBuilder.line(v1, v5);
        meshBuilder.line(v2, v6);
        meshBuilder.line(v3, v7);

        com.badlogic.gdx.graphics.g3d.Model model = builder.end();
        instanceOutline = new ModelInstance(model);
        // Saved before any rotation, for reset(); setTexture never rebuilds the outline, so this
        // copy serves for the object's whole life.
        instanceOutlineCopy = instanceOutline.copy();

        // Builds the textured model last, since it needs the corners, the rectangles and the
        // builder set above.
        setTexture(t);
    }
}
