// Stand-in for the SDK's mediation-server client (the mediation server is not rebuilt here): every
// request gets no answer, so no mediation configuration is ever delivered.
package core;

import errors.ConfigException;
import proto.ProtoMessage;

public final class RemoteConfig {
    private static final RemoteConfig instance = new RemoteConfig();

    public static RemoteConfig get() {
        return instance;
    }

    /**
     * Sends message for action to the mediation server and returns the answer's bytes, or null
     * when there is none. With no server, there is none.
     */
    public byte[] request(ProtoMessage message, String action) throws ConfigException {
        if (message == null || action == null) {
            throw new ConfigException("Incomplete mediation request");
        }
        return null;
    }
}
