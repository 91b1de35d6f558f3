/*
 * weightOf unboxes get(i), so a null entry throws NullPointerException.
 */
package proto;

import java.util.ArrayList;

/**
 * A repeated int field: the weight of each ad.
 */
public class TagWeights extends ArrayList<Integer> {
    public int weightOf(int i) {
        return get(i);
    }
}
