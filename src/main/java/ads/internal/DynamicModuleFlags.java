/*
 * Single boolean experiment flag, on by default, for using a dynamic module.
 */
package ads.internal;

public final class DynamicModuleFlags {
   public static final ExperimentFlag useDynamicModule = ExperimentFlag.booleanFlag("gads:sdk_use_dynamic_module", true);
}
