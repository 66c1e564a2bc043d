/*
 * Holds precomputed sine values for whole degrees 0 to 360 in one instance, created when the class
 * loads and reached through getTable. Cosine reads the same table shifted by 90 degrees.
 */
package com.dratatec.engine.graphics;

public class OwnSinTable {
    private static OwnSinTable table = new OwnSinTable();
    float[] sin = new float[361];

    private OwnSinTable() {
        for (int i = 0; i <= 360; i++) {
            sin[i] = (float) Math.sin(Math.toRadians(i));
        }
    }

    /**
     * Compute sin(angle)
     */
    public float getSine(int angle) {
        // Negative angles are raised by 360 until non-negative, then reduced: -450 becomes -90,
        // then 270, so the result is sin 270 = -1.
        while (angle < 0)
            angle += 360;
        angle %= 360;
        return sin[angle];
    }

    public float getCos(int angle) {
        while (angle < 0)
            angle += 360;
        // cos(a) = sin(a + 90): cos(0) reads sin[90] = 1, and cos(270) reads index 360 % 360 = 0.
        angle += 90;
        angle %= 360;
        return sin[angle];
    }

    /**
     * Get singleton table
     *
     * @return the only object table in class OwnSinTable
     */
    public static OwnSinTable getTable() {
        return table;
    }
}
