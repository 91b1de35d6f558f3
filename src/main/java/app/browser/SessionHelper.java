package app.browser;

/**
 * Session marker held by ActiveTimeTracker and ActivityTracker; it carries no state.
 */
public final class SessionHelper {
}
