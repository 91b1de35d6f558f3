// Stand-in for Google Play Billing's bundled list helper (not served here): q is the empty list.
package h6;

import java.util.Collections;
import java.util.List;

public final class b_2 {
    public static final List<Object> q = Collections.emptyList();

    private b_2() {
    }
}
