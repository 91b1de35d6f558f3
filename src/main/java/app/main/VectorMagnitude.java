/*
 * Computes the Euclidean length of the first three array values, so 3, 4, 0 gives 5; shorter
 * arrays throw.
 */
package app.main;

public final class VectorMagnitude {
    public double magnitude;

    public VectorMagnitude(float[] values) {
        float x = values[0];
        float y = values[1];
        float z = values[2];
        magnitude = Math.sqrt(x*x + y*y + z*z);
    }

}
