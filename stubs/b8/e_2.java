// Stand-in for Google Play Billing's bundled list helper (not served here): p is an unmodifiable list
// of the first length elements of an array.
package b8;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class e_2 {
    private e_2() {
    }

    public static List<Object> p(Object[] elements, int length) {
        return Collections.unmodifiableList(Arrays.asList(Arrays.copyOf(elements, length)));
    }
}
