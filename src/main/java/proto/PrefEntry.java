/*
 * Key and value strings with a remove flag; hasRemove tells whether the flag was sent at all,
 * apart from its value.
 */
package proto;

/**
 * One setting of a PrefBatch: a value to store, or with remove set, a key to delete.
 * bitField0 1 marks remove.
 */
public final class PrefEntry extends ProtoMessage {
    public static final PrefEntry DEFAULT_INSTANCE = new PrefEntry();

    public int bitField0;
    public String key = "";
    public String value = "";
    public boolean remove;

    public boolean hasRemove() {
        return (bitField0 & 1) != 0;
    }
}
