/*
 * Request for a mediation configuration; the Builder sets the nested ConfigRequest and the cached
 * version under separate presence bits, copying the shared default before its first write.
 */
package proto;

import request.ConfigRequest;

/**
 * Asks the mediation server for a configuration. bitField0 1 marks request, 2 configVersion (the
 * version already cached).
 */
public final class ConfigRequestMessage extends ProtoMessage {
    public static final ConfigRequestMessage DEFAULT_INSTANCE = new ConfigRequestMessage();

    public int bitField0;
    public ConfigRequest request;
    public int configVersion;

    @Override
    protected ProtoMessage.Builder newBuilderForType() {
        return new Builder();
    }

    public static final class Builder extends ProtoMessage.Builder {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setRequest(ConfigRequest request) {
            copyOnWrite();
            ConfigRequestMessage message = (ConfigRequestMessage) instance;
            message.bitField0 |= 1;
            message.request = request;
            return this;
        }

        public Builder setConfigVersion(int configVersion) {
            copyOnWrite();
            ConfigRequestMessage message = (ConfigRequestMessage) instance;
            // With both setters called, bitField0 is 1 | 2 = 3; a version of 0 still sets bit 2,
            // so a sent zero differs from no version at all.
            message.bitField0 |= 2;
            message.configVersion = configVersion;
            return this;
        }
    }
}
