/*
 * Turns rotation vectors cached by timestamp into 4x4 rotation matrices. cacheMatrix stores
 * vectors. getMatrix converts the one for a timestamp and left-multiplies it by a yaw-only anchor
 * taken from the first matrix produced since construction or clear. clear empties the cache and
 * resets that anchor.
 */
package unnamed;

import android.opengl.Matrix;

public final class RotationMatrixHolder {

    public final float[] anchorMatrix = new float[16];

    public final float[] rotationMatrix = new float[16];

    public final TimestampCache<float[]> cache = new TimestampCache<>();

    public boolean initialized;

    public static void rotationVectorToMatrix(float[] matrix, float[] vector) {
        float vx = vector[0];
        // Y and Z are negated; the vector's length is the angle in radians, so (0,0,-π/2) gives
        // 90° about +Z, and a zero vector gives identity.
        float vy = -vector[1];
        float vz = -vector[2];
        float angle = Matrix.length(vx, vy, vz);
        if (angle != 0f) {
            Matrix.setRotateM(matrix, 0, (float) Math.toDegrees(angle), vx / angle, vy / angle,
                    vz / angle);
        } else {
            Matrix.setIdentityM(matrix, 0);
        }
    }

    public void cacheMatrix(long timestamp, float[] rotate) {
        cache.put(timestamp, rotate);
    }

    public void clear() {
        cache.clear();
        initialized = false;
    }

    public boolean getMatrix(float[] result, long timestamp) {
        float[] vector = cache.get(timestamp);
        if (vector == null) {
            return false;
        } else {
            rotationVectorToMatrix(rotationMatrix, vector);
            // Only the first matrix after a clear sets the anchor, so later results all share that
            // same anchor.
            if (!initialized) {
                extractYawMatrix(anchorMatrix, rotationMatrix);
                initialized = true;
            }
            Matrix.multiplyMM(result, 0, anchorMatrix, 0, rotationMatrix, 0);
            return true;
        }
    }

    /**
     * Builds a rotation about Y from elements 8 and 10 of the column-major input, dividing by
     * their norm so the cosine and sine terms square-sum to one.
     */
    public static void extractYawMatrix(float[] result, float[] rotateMatrix) {
        Matrix.setIdentityM(result, 0);
        float norm = (float) Math.sqrt(
                rotateMatrix[10] * rotateMatrix[10] + rotateMatrix[8] * rotateMatrix[8]);
        result[0] = rotateMatrix[10] / norm;
        result[2] = rotateMatrix[8] / norm;
        result[8] = -rotateMatrix[8] / norm;
        result[10] = rotateMatrix[10] / norm;
    }
}
