/*
 * A process-wide holder of switches set by the server.
 */
package core;

/**
 * Experiment switches of the SDK. Only the server turns them on, so they stay off unless set.
 */
public final class ExperimentFlags {
    public static final ExperimentFlags instance = new ExperimentFlags();

    /** Short (30 s) mediation config caching instead of one day. */
    public volatile boolean shortTtl;

    /**
     * The field is volatile, so a value set on one thread is seen by readers on other threads.
     */
    public boolean isShortTtlEnabled() {
        return shortTtl;
    }
}
