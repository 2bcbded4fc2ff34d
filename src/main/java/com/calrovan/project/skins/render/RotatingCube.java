/*
 * Builds and draws a box made of ten four-vertex triangle fans for an OpenGL ES 2.0 renderer, with
 * the box split at its mid-height into a lower half and an upper half. Each draw rebuilds the
 * vertex positions from the shared corner table and the current scale. It then composes a model
 * matrix from the caller's three angles, the translation and, when animating, a swing about a
 * raised pivot, uploads the combined matrix and issues the fans. While animating, the four bottom
 * corners are also rotated in the Y–Z plane by angleY. Both angles bounce between their limits
 * once per draw.
 */
package com.calrovan.project.skins.render;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class RotatingCube {
    /**
     * Twelve x,y,z corners in ±1 units: 0–3 lie on the z=+1 face, 4–7 on the z=−1 face, and 8–11
     * on the y=0 plane where the box is split.
     */
    public float[] vertices;
    /**
     * Ten groups of four corner numbers, one group per triangle fan. Each entry becomes one drawn
     * vertex, so positionBuffer holds 40 × 3 floats.
     */
    public int[] indices;
    public FloatBuffer positionBuffer;
    public FloatBuffer texCoordBuffer;
    public float scaleX;
    public float scaleY;
    public float scaleZ;
    public float translateX;
    public float translateY;
    public float translateZ;
    public boolean animating;
    public float angleY;
    public float angleYStep;
    public float angleYMax;
    public float angleYMin;
    public boolean mirrored;
    /**
     * Axis that angleX rotates about in draw; only the long constructor sets it.
     */
    public float[] angleAxis;
    public float angleX;
    public float angleXStep;
    public float angleXMax;
    public float angleXMin;
    /**
     * Sign of angleY for which mirrored mode leaves the bottom corners unrotated.
     */
    public float mirrorSign;
    public float[] angleYAxis;

    public RotatingCube(float scaleX, float scaleY, float scaleZ, float translateX, float translateY, float translateZ) {
        // These 1.0 values are replaced by the parameters at the end of the constructor.
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.scaleZ = 1.0f;
        this.translateX = 1.0f;
        this.translateY = 1.0f;
        this.translateZ = 1.0f;
        this.animating = false;
        this.angleX = 0.0f;
        this.angleXStep = -0.15f;
        this.angleXMax = 3.0f;
        this.angleXMin = -3.0f;
        this.angleAxis = new float[]{0.0f, 0.0f, 0.0f};
        this.angleY = 0.0f;
        this.angleYStep = -0.15f;
        this.angleYMax = 3.0f;
        this.angleYMin = -3.0f;
        this.angleYAxis = new float[]{0.0f, 0.0f, 0.0f};
        this.mirrored = true;
        this.mirrorSign = 1.0f;
        this.vertices = new float[]{-1.0f, -1.0f, 1.0f, 1.0f, -1.0f, 1.0f, 1.0f, 1.0f, 1.0f, -1.0f, 1.0f, 1.0f, -1.0f, -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f, -1.0f, -1.0f, 0.0f, -1.0f};
        this.indices = new int[]{0, 8, 9, 1, 8, 3, 2, 9, 3, 7, 6, 2, 1, 5, 4, 0, 1, 9, 10, 5, 9, 2, 6, 10, 4, 11, 8, 0, 11, 7, 3, 8, 5, 10, 11, 4, 10, 6, 7, 11};
        // Direct, native-order buffer, as glVertexAttribPointer needs: 40 entries × 3 floats × 4
        // bytes = 480 bytes.
        this.positionBuffer = ByteBuffer.allocateDirect(this.indices.length * 3 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.scaleZ = scaleZ;
        this.translateX = translateX;
        this.translateY = translateY;
        this.translateZ = translateZ;
    }

    /**
     * Must be called before draw, which dereferences texCoordBuffer. Draw reads two floats per
     * drawn vertex, so 80 for the 40 entries.
     */
    public void setTexCoords(float[] texCoords) {
        // Four bytes per float. put leaves the position at the end, so draw rewinds it to 0 before
        // handing it to GL.
        this.texCoordBuffer = ByteBuffer.allocateDirect(texCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.texCoordBuffer.put(texCoords);
    }

    public void draw(GL10 unused, int positionAttribute, int texCoordAttribute, float[] modelMatrix, float[] tmpMatrix, float[] projectionMatrix, float[] viewMatrix, int texCoordLoc, float[] effectsMatrix) {
        Matrix.setIdentityM(modelMatrix, 0);
        // Positions are rebuilt on every frame because the scale and angleY can change between
        // frames. This uses angleY as it stands before this frame's advanceAngles.
        updateVertices();
        // effectsMatrix carries three angles in degrees, applied about X, then Y, then Z, ahead of
        // the cube's own translation.
        Matrix.rotateM(modelMatrix, 0, effectsMatrix[0], 1.0f, 0.0f, 0.0f);
        Matrix.rotateM(modelMatrix, 0, effectsMatrix[1], 0.0f, 1.0f, 0.0f);
        Matrix.rotateM(modelMatrix, 0, effectsMatrix[2], 0.0f, 0.0f, 1.0f);
        Matrix.translateM(modelMatrix, 0, this.translateX, this.translateY, this.translateZ);
        if (this.animating) {
            // Translating, rotating, then translating back moves the swing's pivot to y =
            // 0.75·scaleY instead of the origin; for scaleY 8 the pivot sits at y 6.
            Matrix.translateM(modelMatrix, 0, 0.0f, (this.scaleY / 4.0f) * 3.0f, 0.0f);
            Matrix.rotateM(modelMatrix, 0, this.angleX, this.angleAxis[0], this.angleAxis[1], this.angleAxis[2]);
            Matrix.translateM(modelMatrix, 0, 0.0f, (-this.scaleY) / 4.0f  * 3.0f, 0.0f);
            // Stepped after use, so the next frame sees the new angles.
            advanceAngles();
        }
        // glVertexAttribPointer reads from the buffer's current position, so both buffers are
        // rewound first.
        this.positionBuffer.position(0);
        GLES20.glVertexAttribPointer(positionAttribute, 3, GLES20.GL_FLOAT, false, 0, this.positionBuffer);
        GLES20.glEnableVertexAttribArray(positionAttribute);
        this.texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordAttribute, 2, GLES20.GL_FLOAT, false, 0, this.texCoordBuffer);
        GLES20.glEnableVertexAttribArray(texCoordAttribute);
        Matrix.multiplyMM(tmpMatrix, 0, viewMatrix, 0, modelMatrix, 0);
        // tmpMatrix ends up holding projection · view · model. The right-hand operand is a copy,
        // because multiplyMM must not write over its input.
        Matrix.multiplyMM(tmpMatrix, 0, projectionMatrix, 0, tmpMatrix.clone(), 0);
        // Uploads the combined matrix as a single 4×4 uniform at texCoordLoc, without transpose.
        GLES20.glUniformMatrix4fv(texCoordLoc, 1, false, tmpMatrix, 0);
        // Each fan takes four consecutive vertices: i = 0, 4, …, 36 gives ten fans of two
        // triangles each.
        for (int i = 0; i < indices.length; i += 4) {
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, i, 4);
        }
    }

    public void updateVertices() {
        // Expands the indexed corners into one flat vertex per entry and halves the scale, so a ±1
        // corner lands at ±scale/2; for example, scaleX 8 puts x at ±4.
        float[] positions = new float[this.indices.length * 3];
        for (int i = 0; i < this.indices.length; i++) {
            int index = this.indices[i];
            float tmpY = this.vertices[(index * 3) + 1] * this.scaleY / 2.0f;
            float tmpZ = this.vertices[(index * 3) + 2] * this.scaleZ / 2.0f;
            // Only corners 0, 1, 4 and 5, the y=−1 bottom, move, so the bottom face tilts while
            // the y=0 ring stays in place.
            if (this.animating && (index == 0 || index == 1 || index == 4 || index == 5)) {
                // Rotation about the X axis by angleY·2π/180 radians, which is twice angleY in
                // degrees; angleY 3 tilts by 6°.
                float tmpY2 = (float) (tmpY * Math.cos(this.angleY / 180.0f * 2.0f * Math.PI) + tmpZ * Math.sin(this.angleY / 180.0f * 2.0f * Math.PI));
                float tmpZ2 = (float) (tmpZ * Math.cos(this.angleY / 180.0f * 2.0f * Math.PI) - tmpY * Math.sin(this.angleY / 180.0f * 2.0f * Math.PI));
                // When mirrored, skip the rotation while the angle has the same sign as mirrorSign
                if (!this.mirrored || ((!(this.mirrorSign > 0.0f) || !(this.angleY > 0.0f)) && (!(this.mirrorSign < 0.0f) || !(this.angleY < 0.0f)))) {
                    // With mirrorSign 1, angleY −2 takes the rotated values while angleY 2 keeps
                    // the originals, so only one half of the swing tilts the bottom.
                    tmpY = tmpY2;
                    tmpZ = tmpZ2;
                }
            }
            positions[i * 3] = (this.vertices[index * 3] * this.scaleX) / 2.0f;
            positions[(i * 3) + 1] = tmpY;
            positions[(i * 3) + 2] = tmpZ;
        }
        // clear resets position and limit so that put refills the buffer from index 0.
        this.positionBuffer.clear();
        this.positionBuffer.put(positions);
    }

    /**
     * Moves each angle back and forth between its min and max: reaching or crossing a bound clamps
     * the angle to that bound and reverses the step. With step −0.15 from −2.9, angleX becomes
     * −3.05, is clamped to −3, and the step turns to +0.15.
     */
    public final void advanceAngles() {
        this.angleX += this.angleXStep;
        if (this.angleX >= this.angleXMax) {
            this.angleXStep *= -1.0f;
            this.angleX = this.angleXMax;
        } else if (this.angleX <= this.angleXMin) {
            this.angleXStep *= -1.0f;
            this.angleX = this.angleXMin;
        }
        this.angleY += this.angleYStep;
        if (this.angleY >= this.angleYMax) {
            this.angleYStep *= -1.0f;
            this.angleY = this.angleYMax;
        } else if (this.angleY <= this.angleYMin) {
            this.angleYStep *= -1.0f;
            this.angleY = this.angleYMin;
        }
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    /**
     * Chains to the short constructor, then replaces the default steps, limits, axis and mirror
     * settings. angleAxis is written in place.
     */
    public RotatingCube(float scaleX, float scaleY, float scaleZ, float translateX, float translateY, float translateZ, float angleXStep, float angleAxisX, float angleAxisY, float angleAxisZ, float angleXMax, float angleXMin, float angleYStep, float angleYMax, float angleYMin, boolean mirrored, float mirrorSign) {
        this(scaleX, scaleY, scaleZ, translateX, translateY, translateZ);
        this.angleXStep = angleXStep;
        this.angleAxis[0] = angleAxisX;
        this.angleAxis[1] = angleAxisY;
        this.angleAxis[2] = angleAxisZ;
        this.angleXMax = angleXMax;
        this.angleXMin = angleXMin;
        this.angleYStep = angleYStep;
        this.angleYMax = angleYMax;
        this.angleYMin = angleYMin;
        this.mirrored = mirrored;
        this.mirrorSign = mirrorSign;
    }


}
