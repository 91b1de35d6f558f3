/*
 * Envelope that wraps any message with an action and client info; the Builder sets action and
 * message under bits 2 and 4, copying the shared default first, while clientInfo has no setter.
 */
package request;

import model.ClientInfo;
import proto.ProtoMessage;

/**
 * The envelope of every request to the SDK's servers: the message, the action it is sent for and
 * the client info. bitField 1 marks clientInfo, 2 action, 4 message.
 */
public final class RequestProto extends ProtoMessage {
    public static final RequestProto DEFAULT_INSTANCE = new RequestProto();

    public int bitField;
    public ClientInfo clientInfo;
    public String action = "";
    public ProtoMessage message;

    @Override
    protected ProtoMessage.Builder newBuilderForType() {
        return new Builder();
    }

    public static final class Builder extends ProtoMessage.Builder {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setAction(String action) {
            copyOnWrite();
            RequestProto request = (RequestProto) instance;
            request.bitField |= 2;
            request.action = action;
            return this;
        }

        public Builder setMessage(ProtoMessage message) {
            copyOnWrite();
            RequestProto request = (RequestProto) instance;
            // After setAction and setMessage, bitField is 2 | 4 = 6 with bit 1 clear; the message
            // is kept by reference, so the built envelope holds that same object.
            request.bitField |= 4;
            request.message = message;
            return this;
        }
    }
}
