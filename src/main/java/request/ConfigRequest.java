/*
 * Identifies the configuration to fetch; the Builder sets type and unitId, each copying the shared
 * default before its first write and ORing in that field's presence bit.
 */
package request;

import proto.ProtoMessage;

/**
 * Which configuration to fetch: the request type (see ConfigKeys) and the ad unit id.
 * bitField0 1 marks type, 2 unitId.
 */
public final class ConfigRequest extends ProtoMessage {
    public static final ConfigRequest DEFAULT_INSTANCE = new ConfigRequest();

    public int bitField0;
    public int type;
    public String unitId = "";

    @Override
    protected ProtoMessage.Builder newBuilderForType() {
        return new Builder();
    }

    public static final class Builder extends ProtoMessage.Builder {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setType(int type) {
            copyOnWrite();
            ConfigRequest request = (ConfigRequest) instance;
            // Type 0 still sets bit 1; with both setters called, bitField0 is 1 | 2 = 3.
            request.bitField0 |= 1;
            request.type = type;
            return this;
        }

        public Builder setUnitId(String unitId) {
            copyOnWrite();
            ConfigRequest request = (ConfigRequest) instance;
            request.bitField0 |= 2;
            request.unitId = unitId;
            return this;
        }
    }
}
