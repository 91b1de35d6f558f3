// Stand-in for MPAndroidChart's BarEntry (not served here): one bar at x with the value y.
package z3;

public class c_2 {
    public final float x;
    public final float y;

    public c_2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
