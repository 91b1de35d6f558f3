// Stand-in for MPAndroidChart's BarDataSet (not served here): the bar data set built from the entry list.
package z3;

import java.util.List;

public class b_2 extends e_2 implements d4.a_2 {
    private final List<c_2> entries;

    public b_2(List<c_2> entries) {
        this.entries = entries;
    }

    @Override
    public List<c_2> getEntries() {
        return entries;
    }
}
