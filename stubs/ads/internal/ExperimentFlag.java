// Stand-in for the ads service's server-side flag (not served here): no flag server, so a flag only
// keeps its key, default value and value type.
package ads.internal;

public class ExperimentFlag {
   public final String key;
   public final Object defaultValue;
   public final int type;

   public ExperimentFlag(String key, Object defaultValue, int type) {
      this.key = key;
      this.defaultValue = defaultValue;
      this.type = type;
   }

   public static ExperimentFlag booleanFlag(String key, boolean defaultValue) {
      return new ExperimentFlag(key, Boolean.valueOf(defaultValue), 0);
   }

   public static ExperimentFlag stringFlag(String key, String defaultValue) {
      return new ExperimentFlag(key, defaultValue, 4);
   }
}
