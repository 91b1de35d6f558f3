/*
 * An empty message type; only its default instance is declared.
 */
package messages;

import proto.ProtoMessage;

/**
 * The server's acknowledgement of an AppEvent.
 */
public final class AppEventResponse extends ProtoMessage {
    public static final AppEventResponse DEFAULT_INSTANCE = new AppEventResponse();
}
