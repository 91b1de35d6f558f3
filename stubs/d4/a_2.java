// Stand-in for MPAndroidChart's IBarDataSet (not served here): what a BarChart reads of a data set.
package d4;

import java.util.List;

public interface a_2 {
    List<z3.c_2> getEntries();

    int getColor(int index);

    int getValueTextColor(int index);

    float getValueTextSize();
}
