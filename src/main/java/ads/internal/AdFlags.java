/*
 * Holds static experiment flags, each pairing a string key with a default value. There is a
 * traffic multiplier string, two crash report toggles and a class prefix string. One flag is built
 * directly with a Long default and an extra int argument instead of through a factory.
 */
package ads.internal;

public final class AdFlags {
   public static final ExperimentFlag publicBetaTrafficMultiplier = ExperimentFlag.stringFlag("gads:public_beta:traffic_multiplier", "1.0");
   public static final ExperimentFlag crashReportFullStacktrace = ExperimentFlag.booleanFlag("gads:sdk_crash_report_full_stacktrace", false);
   public static final ExperimentFlag crashReportEnabled = ExperimentFlag.booleanFlag("gads:sdk_crash_report_enabled", false);
   public static final ExperimentFlag crashReportClassPrefix = ExperimentFlag.stringFlag("gads:sdk_crash_report_class_prefix", "com.google.");
   public static final ExperimentFlag dynamiteLoadFailSampleRate = new ExperimentFlag("gads:dynamite_load:fail:sample_rate", Long.valueOf(10000L), 2);
}
