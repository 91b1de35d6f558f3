/*
 * Reasons a mediated load fails, each holding an int code.
 */
package mediation.interstitial;

public enum LoadError {
  ADAPTER_NOT_FOUND(2),

  NO_FILL(3),

  ERROR(4),

  TIMEOUT(5),
  ;

  private final int code;

  private LoadError(int code) {
    this.code = code;
  }
}
