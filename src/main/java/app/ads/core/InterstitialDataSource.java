/*
 * Lazily created singleton data source on the primary endpoints: requests are built through a
 * BuilderFieldSetter, and cached responses are read back and parsed with a caller-supplied parser.
 */
package app.ads.core;

import cache.DataSource;
import proto.ProtoMessage;
import proto.ProtoParser;
import request.RequestProto;

public final class InterstitialDataSource extends DataSource {
    public static InterstitialDataSource instance;
    public final BuilderFieldSetter setter = new BuilderFieldSetter();

    /**
     * Synchronized on the class, so concurrent first calls create only one instance.
     */
    public static synchronized InterstitialDataSource getInstance() {
        if (instance == null) {
            instance = new InterstitialDataSource();
        }
        return instance;
    }

    public InterstitialDataSource() {
        super(ServerEndpoints.primaryEndpoints);
    }

    @Override
    public final RequestProto.Builder createRequest(ProtoMessage message,
                                               String context) {
        return setter.apply(message, context);
    }

    public final Object getCachedObject(ProtoMessage message,
                                        String tag,
                                        ProtoParser parser) {
        byte[] readData = readCached(message, tag);
        // A cache miss returns null without ever calling the parser.
        if (readData == null) {
            return null;
        }
        return parser.parseFrom(readData);
    }
}
