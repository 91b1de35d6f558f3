/*
 * A message class for an event about a tracked package, with one presence bit per field and its
 * own builder type.
 */
package messages;

import proto.ProtoMessage;

/**
 * An event about a tracked package, queued until the server takes it. bitField0 2 key, 4 kind,
 * 8 timestamp, 0x10 elapsedTime, 0x20 page, 0x40 extra, 0x80 closed, 0x100 installTime.
 */
public final class AppEvent extends ProtoMessage {
    public static final AppEvent DEFAULT_INSTANCE = new AppEvent();

    public int bitField0;
    public String key = "";
    public int kind;
    public long timestamp;
    public long elapsedTime;
    public String page = "";
    public String extra = "";
    public boolean closed;
    public long installTime;

    @Override
    protected ProtoMessage.Builder newBuilderForType() {
        // Lets the generic ProtoMessage code create an AppEvent builder, which starts from the
        // defaults of DEFAULT_INSTANCE.
        return new Builder();
    }

    public static final class Builder extends ProtoMessage.Builder {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}
