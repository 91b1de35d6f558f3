/*
 * Binds a message class to ProtoMessage.decode and rethrows its checked ProtoParseException as
 * IllegalArgumentException, keeping the original as cause, so parseFrom needs no throws clause.
 */
package proto;

/**
 * Parses one message type from the bytes of ProtoMessage.toByteArray.
 */
public final class ProtoParser {
    public final Class<? extends ProtoMessage> type;

    public ProtoParser(Class<? extends ProtoMessage> type) {
        this.type = type;
    }

    /**
     * Bytes that are not a message of this type throw IllegalArgumentException.
     */
    public ProtoMessage parseFrom(byte[] data) {
        try {
            return ProtoMessage.decode(type, data);
        } catch (ProtoParseException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
