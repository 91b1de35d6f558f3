// Stand-in for the SDK's mediation request reporting (its server is not rebuilt here): each
// request gets a fresh id, and shown ids are only kept in memory.
package mediation;

import api.AdKey;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class MediationTracker {
    private static final MediationTracker instance = new MediationTracker();

    public final Set<String> shown = new HashSet<String>();

    public static MediationTracker getInstance() {
        return instance;
    }

    /** A new id for one mediated request of the given ad id and request type. */
    public String startRequest(AdKey adKey, int requestType) {
        return adKey + "/" + requestType + "/" + UUID.randomUUID();
    }

    public synchronized void markShown(String requestId) {
        shown.add(requestId);
    }
}
