/*
 * Untyped list of entries; markUsed is a plain get, so an index outside 0 to size-1 throws
 * IndexOutOfBoundsException.
 */
package proto;

import java.util.ArrayList;

/**
 * A repeated message field.
 */
public class ProtoFieldList extends ArrayList<Object> {
    /**
     * Reads entry i; callers that only touch an entry use this.
     */
    public Object markUsed(int i) {
        return get(i);
    }
}
