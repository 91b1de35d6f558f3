// Stand-in for the bundled SDK's client of its ad server (the server is not rebuilt here): the
// request is built as for sending, and no answer comes back, so every ad request gets no fill.
package cache;

import app.browser.UrlConfig;
import proto.ProtoMessage;
import request.RequestProto;

public abstract class DataSource {
    public final UrlConfig urlConfig;

    public DataSource(UrlConfig urlConfig) {
        this.urlConfig = urlConfig;
    }

    public abstract RequestProto.Builder createRequest(ProtoMessage message, String action);

    /**
     * Sends the message for the action and returns the answer's bytes; with no server, null.
     */
    public byte[] readCached(ProtoMessage message, String action) {
        createRequest(message, action).build();
        return null;
    }
}
