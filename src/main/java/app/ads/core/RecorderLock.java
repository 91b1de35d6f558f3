/*
 * Declares no members; StatsRecorder keeps one instance in its lock field.
 */
package app.ads.core;

public final class RecorderLock {
}
