// Stand-in for the image editor's 3x3 matrix helper (lib.imageedit.editor.utils.math.MathUtils):
// holds a row-major 3x3 matrix (android.graphics.Matrix value order) and gives its inverse.
package lib.imageedit.editor.utils.math;

public class MathUtils {
    private final float[] values;

    public MathUtils(float[] values) {
        this.values = values.clone();
    }

    public MathUtils inverse() {
        float[] m = values;
        float a = m[0], b = m[1], c = m[2];
        float d = m[3], e = m[4], f = m[5];
        float g = m[6], h = m[7], i = m[8];
        float c00 = e * i - f * h, c01 = f * g - d * i, c02 = d * h - e * g;
        float det = a * c00 + b * c01 + c * c02;
        float s = 1 / det;
        return new MathUtils(new float[]{
                c00 * s, (c * h - b * i) * s, (b * f - c * e) * s,
                c01 * s, (a * i - c * g) * s, (c * d - a * f) * s,
                c02 * s, (b * g - a * h) * s, (a * e - b * d) * s});
    }

    public float[] getValues() {
        return values.clone();
    }
}
