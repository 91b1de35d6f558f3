/*
 * Single boolean experiment flag for instrumentation, off by default.
 */
package ads.internal;

public final class AdShieldFlags {
   public static final ExperimentFlag enableAdshieldInstrumentation = ExperimentFlag.booleanFlag("gads:adshield:enable_adshield_instrumentation", false);
}
