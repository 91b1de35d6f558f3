// Stand-in for MPAndroidChart's BaseDataSet (not served here): `a` bar colours, `b` value-text
// colours, `m` value-text size; colours repeat over the entries.
package z3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class e_2 {
    public List<Integer> a = new ArrayList<>(Collections.singletonList(0xFF8CEAFF));
    public List<Integer> b = new ArrayList<>(Collections.singletonList(0xFF000000));
    public float m = 17f;

    public int getColor(int index) {
        return a.get(index % a.size());
    }

    public int getValueTextColor(int index) {
        return b.get(index % b.size());
    }

    public float getValueTextSize() {
        return m;
    }
}
