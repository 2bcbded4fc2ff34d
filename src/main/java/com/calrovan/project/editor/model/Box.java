/*
 * Models one textured box of an editor model part, plus a red wire outline around it, and maps a
 * touch ray to the texel under it. The constructor fixes eight corner points and the per-face
 * texture rectangles, builds the outline model, then calls setTexture, which builds the six-face
 * textured model. rotate, rotateAnim, start and reset change or restore the transforms of both
 * instances together, so the outline stays aligned with the box. onTouch uses the current box
 * transform and the stored corners to pick one hit face and convert the hit into row and column
 * numbers.
 */
package com.calrovan.project.editor.model;

import android.text.TextUtils;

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

@SuppressWarnings("unused")
public class Box {

    /**
     * The textured six-face box that onDraw renders; it is rebuilt by setTexture and replaced by
     * reset.
     */
    private ModelInstance instance;
    /**
     * Snapshot taken in setTexture after the blending attributes are set and before the rotation
     * is put back; reset and rotateAnim read it.
     */
    private ModelInstance instanceCopy;
    /**
     * Line model of the twelve outline edges; it is drawn only when onDraw is asked to draw the
     * outline.
     */
    private ModelInstance instanceOutline;
    private ModelInstance instanceOutlineCopy;

    /**
     * One material per face, each with the face's code as its id and a diffuse texture from its
     * region; setTexture recreates all six.
     */
    private Material materialTop;
    private Material materialLeft;
    private Material materialFront;
    private Material materialRight;
    private Material materialBack;
    private Material materialBottom;

    /**
     * Returned by getPart and passed into every BoxTouchResult.
     */
    private Model.Part part;
    /**
     * Vertex attribute mask used for each textured face part in setTexture.
     */
    private int attr;
    /**
     * Shared builder, reused for the outline model and for every model that setTexture builds.
     */
    private ModelBuilder builder;

    /**
     * Face regions cut from the current texture by setTexture; dispose releases the texture behind
     * each one.
     */
    private Map<Side, TextureRegion> region;
    /**
     * Pixel rectangle of each face in the texture; setTexture cuts regions from it and onTouch
     * adds its x and y to the computed column and row.
     */
    private Map<Side, TextureRegionParams> regionParams;

    /**
     * Transform saved by start(true) and restored by start(false).
     */
    private Matrix4 matrix4;

    private Vector3 pivot; //точка отсчета0
    /**
     * Corners of the box with half sizes (w, h, d): 0 to 3 lie on the +z face and 4 to 7 on the -z
     * face, in the order (-x,-y), (-x,+y), (+x,+y), (+x,-y); e.g. pos (0,0,0) and size (2,4,6)
     * give start1 = (-1,2,3) and start7 = (1,-2,-3).
     */
    private Vector3 start0, start1, start2, start3, start4, start5, start6, start7; //точки куба

    /**
     * Leaves every field unset, while the other methods read instance, regionParams and builder,
     * so those need the full constructor.
     */
    public Box() {
    }

    public Box(Model.Part part, float posX, float posY, float posZ,
               float width, float height, float depth,
               ModelBuilder builder, int attr, Texture texture,
               TextureRegionParams top, TextureRegionParams left, TextureRegionParams front, TextureRegionParams right,
               TextureRegionParams back, TextureRegionParams bottom,
               float colOutlineTopY, float colOutlineLeftX, float colOutlineFrontZ, float colOutlineRightX, float colOutlineBackZ, float colOutlineBottomY) {
        this.part = part;
        this.attr = attr;
        this.builder = builder;

        // Pivot for rotateAnim: centred on x and z, with y at the top face minus 2; e.g. posY = 6
        // and height = 4 give a pivot y of 6.
        pivot = new Vector3(posX, posY + height / 2f - 2f, posZ);

        // The position is the box centre, so each corner is the centre plus or minus half of each
        // size.
        final Vector3 size2 = new Vector3(width / 2f, height / 2f, depth / 2f);
        start0 = new Vector3(posX - size2.x, posY - size2.y, posZ + size2.z);
        start1 = new Vector3(posX - size2.x, posY + size2.y, posZ + size2.z);
        start2 = new Vector3(posX + size2.x, posY + size2.y, posZ + size2.z);
        start3 = new Vector3(posX + size2.x, posY - size2.y, posZ + size2.z);
        start4 = new Vector3(posX - size2.x, posY - size2.y, posZ - size2.z);
        start5 = new Vector3(posX - size2.x, posY + size2.y, posZ - size2.z);
        start6 = new Vector3(posX + size2.x, posY + size2.y, posZ - size2.z);
        start7 = new Vector3(posX + size2.x, posY - size2.y, posZ - size2.z);

        regionParams = new HashMap<>();
        regionParams.put(Side.TOP, top);
        regionParams.put(Side.LEFT, left);
        regionParams.put(Side.FRONT, front);
        regionParams.put(Side.RIGHT, right);
        regionParams.put(Side.BACK, back);
        regionParams.put(Side.BOTTOM, bottom);

        // Each outline face is offset from the matching box face by its own amount, with start1
        // giving the left, top and front faces and start7 the right, bottom and back; e.g. a top
        // offset of 0.1 raises the outline's top edges 0.1 above the box.
        float topY = start1.y + colOutlineTopY;
        float leftX = start1.x + colOutlineLeftX;
        float frontZ = start1.z + colOutlineFrontZ;

        float rightX = start7.x + colOutlineRightX;
        float backZ = start7.z + colOutlineBackZ;
        float bottomY = start7.y + colOutlineBottomY;

        // Outline corners use the same numbering as start0 to start7, so the line calls below
        // trace the +z loop, the -z loop and the four edges joining them.
        final Vector3 o0 = new Vector3(leftX, bottomY, frontZ);
        final Vector3 o1 = new Vector3(leftX, topY, frontZ);
        final Vector3 o2 = new Vector3(rightX, topY, frontZ);
        final Vector3 o3 = new Vector3(rightX, bottomY, frontZ);
        final Vector3 o4 = new Vector3(leftX, bottomY, backZ);
        final Vector3 o5 = new Vector3(leftX, topY, backZ);
        final Vector3 o6 = new Vector3(rightX, topY, backZ);
        final Vector3 o7 = new Vector3(rightX, bottomY, backZ);

        // The outline model holds a single GL_LINES part with vertex colour, drawn in red.
        builder.begin();
        MeshPartBuilder outlineBuilder = builder.part("outline", GL20.GL_LINES,
                VertexAttributes.Usage.Position | VertexAttributes.Usage.ColorUnpacked, new Material());
        outlineBuilder.setColor(Color.RED);
        outlineBuilder.line(o0, o1);
        outlineBuilder.line(o1, o2);
        outlineBuilder.line(o2, o3);
        outlineBuilder.line(o3, o0);

        outlineBuilder.line(o4, o5);
        outlineBuilder.line(o5, o6);
        outlineBuilder.line(o6, o7);
        outlineBuilder.line(o7, o4);

        outlineBuilder.line(o0, o4);
        outlineBuilder.line(o1, o5);
        outlineBuilder.line(o2, o6);
        outlineBuilder.line(o3, o7);

        // The outline model is built once here; setTexture never rebuilds it.
        com.badlogic.gdx.graphics.g3d.Model model = builder.end();
        instanceOutline = new ModelInstance(model);
        // Kept so reset can give the outline back its transform as it was when built.
        instanceOutlineCopy = instanceOutline.copy();

        // The region params must be stored before this call, because setTexture reads all six of
        // them.
        setTexture(texture);
    }

    /**
     * Releases the texture of each face region and both current models; the copies kept for reset
     * are not disposed here.
     */
    public void dispose() {
        Stream.of(region).forEach(mapEntry -> mapEntry.getValue().getTexture().dispose());
        instance.model.dispose();
        instanceOutline.model.dispose();
    }

    public Model.Part getPart() {
        return part;
    }

    /**
     * The box is rendered before the outline so the lines are drawn on top of its faces.
     */
    public void onDraw(ModelBatch modelBatch, boolean drawOutline) {
        modelBatch.render(instance);
        if (drawOutline) modelBatch.render(instanceOutline);
    }

    /**
     * Finds the face that the ray enters and the texel under the hit. Each plane is built from
     * corners rotated by the instance transform, each hit point is mapped back into box space, and
     * the hit counts only if it lies strictly inside that face's rectangle, so a hit exactly on an
     * edge is ignored. If no face qualifies, the returned result keeps its untouched defaults.
     */
    public BoxTouchResult onTouch(Ray ray) {
        // Vector3.rot applies only the rotation and scale of the matrix, not its translation.
        Vector3 t0 = start0.cpy().rot(instance.transform);
        Vector3 t1 = start1.cpy().rot(instance.transform);
        Vector3 t2 = start2.cpy().rot(instance.transform);
        Vector3 t3 = start3.cpy().rot(instance.transform);
        Vector3 t4 = start4.cpy().rot(instance.transform);
        Vector3 t5 = start5.cpy().rot(instance.transform);
        Vector3 t6 = start6.cpy().rot(instance.transform);
        Vector3 t7 = start7.cpy().rot(instance.transform);
        Vector3 out0 = new Vector3();
        Vector3 out1 = new Vector3();
        Vector3 out2 = new Vector3();
        Vector3 out3 = new Vector3();
        Vector3 out4 = new Vector3();
        Vector3 out5 = new Vector3();

        // Each plane uses three corners of its face; the order of the points sets which way the
        // plane's normal points.
        Plane top = new Plane(t1, t5, t6);
        Plane left = new Plane(t4, t5, t1);
        Plane front = new Plane(t0, t1, t2);
        Plane right = new Plane(t3, t2, t6);
        Plane back = new Plane(t7, t6, t5);
        Plane bottom = new Plane(t0, t4, t7);
        // intersectRayPlane returns false when the ray is parallel to the plane or meets it behind
        // its origin; the out vectors are filled only on success.
        boolean isOverlapsTop = Intersector.intersectRayPlane(ray, top, out0);
        boolean isOverlapsLeft = Intersector.intersectRayPlane(ray, left, out1);
        boolean isOverlapsFront = Intersector.intersectRayPlane(ray, front, out2);
        boolean isOverlapsRight = Intersector.intersectRayPlane(ray, right, out3);
        boolean isOverlapsBack = Intersector.intersectRayPlane(ray, back, out4);
        boolean isOverlapsBottom = Intersector.intersectRayPlane(ray, bottom, out5);
        // untransform removes the translation and then applies the transposed rotation, turning
        // each world hit back into the box's own frame so it can be tested against the unrotated
        // corners.
        Vector3 un0 = out0.cpy().untransform(instance.transform);
        Vector3 un1 = out1.cpy().untransform(instance.transform);
        Vector3 un2 = out2.cpy().untransform(instance.transform);
        Vector3 un3 = out3.cpy().untransform(instance.transform);
        Vector3 un4 = out4.cpy().untransform(instance.transform);
        Vector3 un5 = out5.cpy().untransform(instance.transform);

        // Each face test checks the two axes that span that face; e.g. the top face needs x
        // between the left and right corners and z between the back and front corners.
        boolean isOverlapsTopRegion = isOverlapsTop && un0.x > start1.x && un0.x < start2.x && un0.z < start1.z && un0.z > start5.z;
        boolean isOverlapsLeftRegion = isOverlapsLeft && un1.z > start4.z && un1.z < start0.z && un1.y > start0.y && un1.y < start1.y;
        boolean isOverlapsFrontRegion = isOverlapsFront && un2.x > start0.x && un2.x < start3.x && un2.y > start0.y && un2.y < start1.y;
        boolean isOverlapsRightRegion = isOverlapsRight && un3.z > start7.z && un3.z < start3.z && un3.y > start3.y && un3.y < start2.y;
        boolean isOverlapsBackRegion = isOverlapsBack && un4.x > start4.x && un4.x < start7.x && un4.y > start4.y && un4.y < start5.y;
        boolean isOverlapsBottomRegion = isOverlapsBottom && un5.x > start0.x && un5.x < start3.x && un5.z < start0.z && un5.z > start4.z;

        // A face is accepted only if its world z is larger than that of every face accepted before
        // it, starting from a floor of -1,000,000; e.g. top at z = 2 then front at z = 3 accepts
        // both, while front at z = 1 leaves only top.
        float maxZ = -1000_000f;
        boolean hitTop = isOverlapsTopRegion && out0.z > maxZ; if (hitTop) maxZ = out0.z;
        boolean hitLeft = isOverlapsLeftRegion && out1.z > maxZ; if (hitLeft) maxZ = out1.z;
        boolean hitFront = isOverlapsFrontRegion && out2.z > maxZ; if (hitFront) maxZ = out2.z;
        boolean hitRight = isOverlapsRightRegion && out3.z > maxZ; if (hitRight) maxZ = out3.z;
        boolean hitBack = isOverlapsBackRegion && out4.z > maxZ; if (hitBack) maxZ = out4.z;
        // Bottom is tested against the running maximum but does not raise it, since no face is
        // checked after it.
        boolean hitBottom = isOverlapsBottomRegion && out5.z > maxZ;

        // Exactly one face wins: later sides take precedence, so finalTop..finalBack are each true
        // only when no later side also won. BOTTOM needs no guard, since it is last.
        boolean finalTop = hitTop && !hitLeft && !hitFront && !hitRight && !hitBack && !hitBottom;
        boolean finalLeft = hitLeft && !hitFront && !hitRight && !hitBack && !hitBottom;
        boolean finalFront = hitFront && !hitRight && !hitBack && !hitBottom;
        boolean finalRight = hitRight && !hitBack && !hitBottom;
        boolean finalBack = hitBack && !hitBottom;

        // The result starts untouched; at most one of the six blocks below runs, because the final
        // flags exclude each other.
        BoxTouchResult result = new BoxTouchResult(part);
        //TOP
        if (finalTop) {
            result.touched = true;
            result.side = Side.TOP;
            result.untransform = un0;
            result.intersection = out0;
            result.regionParams = regionParams.get(Side.TOP);
            // Row and column are whole-unit distances from a face corner in box space plus the
            // region's pixel origin, so one box unit maps to one texel; e.g. un0.z = -2.4 with
            // start5.z = -3 floors to row 0, plus regionParams.y.
            result.texRow = (int) Math.floor(un0.z - start5.z) + result.regionParams.y;
            result.texColumn = (int) Math.floor(un0.x - start5.x) + result.regionParams.x;
        }

        //LEFT
        if (finalLeft) {
            result.touched = true;
            result.side = Side.LEFT;
            result.untransform = un1;
            result.intersection = out1;
            result.regionParams = regionParams.get(Side.LEFT);
            // On the left face rows count down from the top edge and columns count forward along z
            // from the back.
            result.texRow = (int) Math.floor(start5.y - un1.y) + result.regionParams.y;
            result.texColumn = (int) Math.floor(un1.z - start5.z) + result.regionParams.x;
        }

        //FRONT
        if (finalFront) {
            result.touched = true;
            result.side = Side.FRONT;
            result.untransform = un2;
            result.intersection = out2;
            result.regionParams = regionParams.get(Side.FRONT);
            // On the front face rows count down from the top and columns count along x from the
            // left edge.
            result.texRow = (int) Math.floor(start1.y - un2.y) + result.regionParams.y;
            result.texColumn = (int) Math.floor(un2.x - start1.x) + result.regionParams.x;
        }

        //RIGHT
        if (finalRight) {
            result.touched = true;
            result.side = Side.RIGHT;
            result.untransform = un3;
            result.intersection = out3;
            result.regionParams = regionParams.get(Side.RIGHT);
            result.texRow = (int) Math.floor(start2.y - un3.y) + result.regionParams.y;
            // On the right and back faces columns count from the far corner, so the texel
            // numbering follows the direction in which that face is viewed.
            result.texColumn = (int) Math.floor(start2.z - un3.z) + result.regionParams.x;
        }

        //BACK
        if (finalBack) {
            result.touched = true;
            result.side = Side.BACK;
            result.untransform = un4;
            result.intersection = out4;
            result.regionParams = regionParams.get(Side.BACK);
            result.texRow = (int) Math.floor(start6.y - un4.y) + result.regionParams.y;
            result.texColumn = (int) Math.floor(start6.x - un4.x) + result.regionParams.x;
        }

        //BOTTOM
        if (hitBottom) {
            // The row counts back along z from the front edge and the column along x from the left
            // edge.
            result.touched = true;
            result.untransform = un5;
            result.intersection = out5;
            result.side = Side.BOTTOM;
            result.regionParams = regionParams.get(Side.BOTTOM);
            result.texRow = (int) Math.floor(start0.z - un5.z) + result.regionParams.y;
            result.texColumn = (int) Math.floor(un5.x - start0.x) + result.regionParams.x;
        }

        return result;
    }

    /**
     * Replaces both instances with fresh copies of their snapshots, dropping every rotation and
     * node change made since; the box comes back without the rotation that setTexture restored.
     */
    public void reset() {
        instanceOutline = instanceOutlineCopy.copy();
        instance = instanceCopy.copy();
    }

    /**
     * Applies the same axis and angle to both the box and the outline transform, so the outline
     * keeps following the box.
     */
    public void rotate(float x, float y, float z, float angle) {
        final Vector3 v = new Vector3(x, y, z);
        // The axis is first passed through untransform of the current box transform, so it is
        // given in the box's rotated frame.
        v.untransform(instance.transform);
        instance.transform.rotate(v, angle);
        instanceOutline.transform.rotate(v, angle);
    }

    /**
     * Rotates the first node of both instances about the pivot: move to the pivot, rotate, move
     * back, then multiply by the snapshot transform. Calls add up on the node transform, so
     * start(false) clears it back to identity.
     */
    public void rotateAnim(float x, float y, float z, float angle) {
        final Vector3 v = new Vector3(x, y, z);

        //bone translate
        instance.nodes.get(0).globalTransform.translate(pivot.x, pivot.y, pivot.z);
        instanceOutline.nodes.get(0).globalTransform.translate(pivot.x, pivot.y, pivot.z);

        //rotation
        instance.nodes.get(0).globalTransform.rotate(v, angle);
        instanceOutline.nodes.get(0).globalTransform.rotate(v, angle);

        //put back
        instance.nodes.get(0).globalTransform.translate(-pivot.x, -pivot.y, -pivot.z);
        instanceOutline.nodes.get(0).globalTransform.translate(-pivot.x, -pivot.y, -pivot.z);

        //use animation parameters
        instance.nodes.get(0).globalTransform.mul(instanceCopy.transform);
        instanceOutline.nodes.get(0).globalTransform.mul(instanceCopy.transform);
    }

    /**
     * Only the stored rectangles change; the regions, materials and the model keep the old ones
     * until setTexture runs again.
     */
    public void setRegionParams(TextureRegionParams top, TextureRegionParams left, TextureRegionParams front,
                                TextureRegionParams right, TextureRegionParams back, TextureRegionParams bottom) {
        regionParams.remove(Side.TOP);
        regionParams.put(Side.TOP, top);

        regionParams.remove(Side.LEFT);
        regionParams.put(Side.LEFT, left);

        regionParams.remove(Side.FRONT);
        regionParams.put(Side.FRONT, front);

        regionParams.remove(Side.RIGHT);
        regionParams.put(Side.RIGHT, right);

        regionParams.remove(Side.BACK);
        regionParams.put(Side.BACK, back);

        regionParams.remove(Side.BOTTOM);
        regionParams.put(Side.BOTTOM, bottom);
    }

    /**
     * Builds a new textured model from the stored rectangles. The old model is disposed and only
     * its rotation is carried over, so the new instance starts with no translation. All six
     * rectangles must be present in regionParams.
     */
    public void setTexture(Texture texture) {
        // Stays the identity rotation on the first call, when there is no instance yet.
        Quaternion rotationRef = new Quaternion();
        if (instance != null) {
            instance.transform.getRotation(rotationRef);
            // The previous model's meshes go with it; its copy for reset() is replaced below.
            instance.model.dispose();
        }

        TextureRegionParams top = regionParams.get(Side.TOP);
        TextureRegionParams left = regionParams.get(Side.LEFT);
        TextureRegionParams front = regionParams.get(Side.FRONT);
        TextureRegionParams right = regionParams.get(Side.RIGHT);
        TextureRegionParams back = regionParams.get(Side.BACK);
        TextureRegionParams bottom = regionParams.get(Side.BOTTOM);

        // Each region is cut from the texture in pixel coordinates taken from that face's stored
        // rectangle.
        TextureRegion top0 = new TextureRegion(texture, top.x, top.y, top.width, top.height);

        TextureRegion left0 = new TextureRegion(texture, left.x, left.y, left.width, left.height);
        TextureRegion front0 = new TextureRegion(texture, front.x, front.y, front.width, front.height);
        TextureRegion right0 = new TextureRegion(texture, right.x, right.y, right.width, right.height);
        TextureRegion back0 = new TextureRegion(texture, back.x, back.y, back.width, back.height);
        TextureRegion bottom0 = new TextureRegion(texture, bottom.x, bottom.y, bottom.width, bottom.height);

        // A new map each time, so dispose only sees the regions of the latest texture.
        region = new HashMap<>();

        region.put(Side.TOP, top0);
        region.put(Side.LEFT, left0);
        region.put(Side.FRONT, front0);
        region.put(Side.RIGHT, right0);
        region.put(Side.BACK, back0);
        region.put(Side.BOTTOM, bottom0);

        // Each call builds a new Model; the earlier one was disposed above.
        builder.begin();

        // The material id is the side's code, while the part id below is the enum name.
        materialTop = new Material(Side.TOP.getCode(), TextureAttribute.createDiffuse(top0));
        materialLeft = new Material(Side.LEFT.getCode(), TextureAttribute.createDiffuse(left0));
        materialRight = new Material(Side.RIGHT.getCode(), TextureAttribute.createDiffuse(right0));
        materialBack = new Material(Side.BACK.getCode(), TextureAttribute.createDiffuse(back0));
        materialBottom = new Material(Side.BOTTOM.getCode(), TextureAttribute.createDiffuse(bottom0));
        materialFront = new Material(Side.FRONT.getCode(), TextureAttribute.createDiffuse(front0));

        {
            // Each face is a quad through four corners of the box; a copy of each corner is
            // passed, so the stored corners stay unchanged.
            builder.part(Side.TOP.toString(), GL20.GL_TRIANGLES, attr, materialTop)
                    .rect(start1.cpy(), start2.cpy(), start6.cpy(), start5.cpy(), new Vector3(0, 0, -1));
        }
        {
            builder.part(Side.FRONT.toString(), GL20.GL_TRIANGLES, attr, materialFront)
                    .rect(start0.cpy(), start3.cpy(), start2.cpy(), start1.cpy(), new Vector3(0, 0, -1));
        }
        {
            builder.part(Side.LEFT.toString(), GL20.GL_TRIANGLES, attr, materialLeft)
                    .rect(start4.cpy(), start0.cpy(), start1.cpy(), start5.cpy(), new Vector3(0, 0, -1));
        }
        {
            builder.part(Side.RIGHT.toString(), GL20.GL_TRIANGLES, attr, materialRight)
                    .rect(start3.cpy(), start7.cpy(), start6.cpy(), start2.cpy(), new Vector3(0, 0, -1));
        }
        {
            builder.part(Side.BACK.toString(), GL20.GL_TRIANGLES, attr, materialBack)
                    .rect(start7.cpy(), start4.cpy(), start5.cpy(), start6.cpy(), new Vector3(0, 0, +1));
        }
        {
            builder.part(Side.BOTTOM.toString(), GL20.GL_TRIANGLES, attr, materialBottom)
                    .rect(start4.cpy(), start7.cpy(), start3.cpy(), start0.cpy(), new Vector3(0, 0, -1));
        }

        // Part order here is top, front, left, right, back, bottom, which differs from the order
        // the materials are created in.
        com.badlogic.gdx.graphics.g3d.Model model = builder.end();
        instance = new ModelInstance(model);

        // Every material gets standard alpha blending and an alpha-test threshold of 0.5, so
        // transparent texels of the skin do not cover what lies behind them.
        BlendingAttribute blendingAttribute = new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, 1.0f);
        FloatAttribute floatAttribute = new FloatAttribute(FloatAttribute.AlphaTest, 0.5f);
        for (int a = 0; a < instance.materials.size; a++) {
            instance.materials.get(a).set(blendingAttribute);
            instance.materials.get(a).set(floatAttribute);
        }
        // The copy is taken after blending but before the rotation is applied, so reset() gets an
        // unrotated instance that still keeps these attributes.
        instanceCopy = instance.copy();
        // Puts back the rotation read from the old instance, so changing the texture keeps the
        // box's orientation.
        instance.transform.rotate(rotationRef);
    }

    /**
     * start(true) saves the box transform; start(false) puts that saved transform on both
     * instances and clears both node transforms to identity, undoing rotateAnim. start(true) must
     * run first, or matrix4 is still null.
     */
    public void start(boolean init) {
        if (!init) {
            // The outline also takes the box's saved transform, which lines the two up again.
            instance.transform.set(matrix4.cpy());
            instance.nodes.get(0).globalTransform.set(new Matrix4());

            instanceOutline.transform.set(matrix4.cpy());
            instanceOutline.nodes.get(0).globalTransform.set(new Matrix4());
        } else {
            // A copy is saved so later rotations of the instance do not change it.
            matrix4 = instance.transform.cpy();
        }
    }

    /**
     * Face identifiers whose codes are used as material ids and can be parsed back by fromCode.
     */
    public enum Side {
        TOP("top"),
        LEFT("left"),
        FRONT("front"),
        RIGHT("right"),
        BACK("back"),
        BOTTOM("bottom");

        /**
         * Lower-case name of the face, e.g. "top".
         */
        private String code;

        Side(String s) {
            code = s;
        }

        public String getCode() {
            return code;
        }

        // unknown codes map to BOTTOM
        public static Side fromCode(String s) {
            // TextUtils.equals accepts null, so a null code matches nothing and also falls through
            // to the last branch.
            Side side = TOP;
            if (TextUtils.equals(s, TOP.getCode())) {
                side = TOP;
            } else if (TextUtils.equals(s, LEFT.getCode())) {
                side = LEFT;
            } else if (TextUtils.equals(s, FRONT.getCode())) {
                side = FRONT;
            } else if (TextUtils.equals(s, RIGHT.getCode())) {
                side = RIGHT;
            } else if (TextUtils.equals(s, BACK.getCode())) {
                side = BACK;
            } else {
                side = BOTTOM;
            }
            return side;
        }
    }
}
