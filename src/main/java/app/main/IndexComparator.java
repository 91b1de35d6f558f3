/*
 * Orders Integer positions by the Comparable values stored at those positions in the given list,
 * so sorting a list of indexes gives the order that would sort the values: for values [30, 10,
 * 20], sorting [0, 1, 2] gives [1, 2, 0].
 */
package app.main;

import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;
import java.util.List;

public final class IndexComparator implements Comparator {
    public final List list;

    public IndexComparator(List list) {
        this.list=list;
    }

    @Override
    public final int compare(Object a, Object b) {
        List in=list;
        Integer first = (Integer) a;
        Integer second = (Integer) b;
        Intrinsics.checkNotNullParameter(in, "$in");
        Intrinsics.checkNotNull(first);
        Object value = in.get(first);
        Intrinsics.checkNotNull(value);
        Intrinsics.checkNotNull(second);
        return ((Comparable) value).compareTo(in.get(second));
    }
}
