/*
 * Message for one package's tracking record; only state has a Builder setter, so the other fields
 * keep their defaults until something writes them on the instance.
 */
package messages;

import proto.ProtoMessage;

/**
 * Tracking state of one package: state (0 page seen, 1 installed, 2 uninstalled) since timestamp,
 * with the page url and title. bitField0 1 state, 2 timestamp, 4 url, 8 title.
 */
public final class TrackedState extends ProtoMessage {
    public static final TrackedState DEFAULT_INSTANCE = new TrackedState();

    public int bitField0;
    public int state;
    public long timestamp;
    public String url = "";
    public String title = "";

    @Override
    protected ProtoMessage.Builder newBuilderForType() {
        return new Builder();
    }

    public static final class Builder extends ProtoMessage.Builder {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setState(int state) {
            // Must run before the cast: the first call replaces instance with a private clone, so
            // the write below never lands in DEFAULT_INSTANCE or in an already built message.
            copyOnWrite();
            TrackedState message = (TrackedState) instance;
            message.bitField0 |= 1;
            message.state = state;
            return this;
        }
    }
}
