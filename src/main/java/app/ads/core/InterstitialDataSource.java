package app.ads.core;

import cache.DataSource;
import proto.Message;
import proto.Parser;
import request.Request;

public final class InterstitialDataSource extends DataSource {
    public static InterstitialDataSource instance;
    public final BuilderFieldSetter setter = new BuilderFieldSetter();

    /**
     * Lazily created under the class lock, so concurrent callers get one instance.
     */
    public static synchronized InterstitialDataSource getInstance() {
        if (instance == null) {
            instance = new InterstitialDataSource();
        }
        return instance;
    }

    public InterstitialDataSource() {
        super(ServerEndpoints.DEFAULT);
    }

    @Override
    public final Request.Builder createRequest(Message message,
                                               String context) {
        return setter.apply(message, context);
    }

    public final Object getCachedObject(Message message,
                                        String tag,
                                        Parser parser) {
        byte[] readData = readCached(message, tag);
        // Returns null when nothing is cached for the message and tag.
        if (readData == null) {
            return null;
        }
        return parser.parse(readData);
    }
}
