/*
 * Holds one boolean flag with a presence bit; its Builder starts from the shared DEFAULT_INSTANCE
 * and, through ProtoMessage's copy-on-write, clones it before any write.
 */
package messages;

import proto.ProtoMessage;

/**
 * A periodic report for the SDK's event queue. bitField0_ 4 marks reportEnabled_.
 */
public final class ReportMessage extends ProtoMessage {
    public static final ReportMessage DEFAULT_INSTANCE = new ReportMessage();

    public int bitField0_;
    public boolean reportEnabled_;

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
