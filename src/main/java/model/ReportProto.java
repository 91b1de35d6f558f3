/*
 * Carries client info under presence bit 1; its Builder starts from DEFAULT_INSTANCE and defines
 * no setters, so a field is set by calling copyOnWrite and then writing to instance.
 */
package model;

import proto.ProtoMessage;

/**
 * A report sent to the SDK's server. bitField 1 marks clientInfo.
 */
public final class ReportProto extends ProtoMessage {
    public static final ReportProto DEFAULT_INSTANCE = new ReportProto();

    public int bitField;
    public ClientInfo clientInfo;

    @Override
    protected ProtoMessage.Builder newBuilderForType() {
        return new Builder();
    }

    public static final class Builder extends ProtoMessage.Builder {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}
