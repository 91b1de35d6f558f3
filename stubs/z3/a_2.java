// Stand-in for MPAndroidChart's BarData (not served here): the data sets a BarChart draws.
package z3;

public class a_2 {
    public final d4.a_2[] sets;

    public a_2(d4.a_2... sets) {
        this.sets = sets;
    }
}
