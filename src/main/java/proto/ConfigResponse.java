/*
 * Parsed mediation configuration. parseFrom goes through ProtoMessage.decode, so it accepts only
 * the toByteArray bytes of a ConfigResponse and throws ProtoParseException for anything else.
 * adCount is the size of ads.
 */
package proto;

/**
 * The mediation configuration for one ad unit: its mediated ads in order, a version and how long
 * it may be cached.
 */
public final class ConfigResponse extends ProtoMessage {
    public static final ConfigResponse DEFAULT_INSTANCE = new ConfigResponse();

    public ProtoFieldList ads = new ProtoFieldList();
    public ProtoFieldList mediaPreloader = new ProtoFieldList();
    public int version;
    public int ttlSeconds;

    public int adCount() {
        return ads.size();
    }

    public static ConfigResponse parseFrom(byte[] data) throws ProtoParseException {
        return decode(ConfigResponse.class, data);
    }
}
