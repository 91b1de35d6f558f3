/*
 * Builds the request envelope sent to the SDK servers. It stores the action and the message, then
 * lets the subclass's setContext write the gathered client info into the request builder.
 */
package app.ads.core;

import java.util.List;

import model.ClientInfo;
import proto.ProtoMessage;
import request.RequestProto;

/**
 * Wraps a message into the request envelope sent to the SDK's servers, with the client info that
 * setContext writes into the builders.
 */
public abstract class FieldSetter {
    public final ClientInfoProvider infoProvider = new ClientInfoProvider();
    /** Extra entries for the client info; null when there are none. */
    public final List extras;

    /**
     * A setter with no extra client-info entries.
     */
    public FieldSetter() {
        this(null);
    }

    public FieldSetter(List extras) {
        this.extras = extras;
    }

    public abstract void setContext(ProtoMessage.Builder builder, ClientInfo values);

    public final RequestProto.Builder apply(ProtoMessage message, String action) {
        // Always gathers the short form (full is false) with this setter's extras.
        return createRequest(message, action, infoProvider.collect(false, extras));
    }

    public final RequestProto.Builder createRequest(ProtoMessage message, String action,
            ClientInfo info) {
        RequestProto.Builder request = new RequestProto.Builder();
        request.setAction(action);
        request.setMessage(message);
        // setContext runs last, on a builder that already holds the action and message.
        setContext(request, info);
        return request;
    }

    /**
     * Gathers the client info sent with a request. ClientInfo carries no fields, so it is the
     * empty message.
     */
    public static final class ClientInfoProvider {
        public ClientInfo collect(boolean full, List extras) {
            // The arguments are ignored, and the same empty message is always returned.
            return ClientInfo.DEFAULT_INSTANCE;
        }
    }
}
