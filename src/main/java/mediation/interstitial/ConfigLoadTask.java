/*
 * Lazily creates the shared ConfigCache and fetches the config for the controller's ad key with
 * request type 1, delivering it to the controller's ConfigListener.
 */
package mediation.interstitial;

public final class ConfigLoadTask implements Runnable {
  private final InterstitialController controller;

  public ConfigLoadTask(InterstitialController controller) {
    this.controller = controller;
  }

  public final void run() {
    if (ConfigCache.instance == null) {
      ConfigCache.instance = new ConfigCache();
    }
    ConfigCache.instance.fetchConfig(controller.adKey, 1, new InterstitialController.ConfigListener(controller));
  }
}
