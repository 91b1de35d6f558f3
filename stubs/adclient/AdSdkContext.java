// Stand-in for the ads SDK's shared context (not served here): no ads service is present, so it holds
// no config provider and no SDK provider.
package adclient;

import ads.internal.AdConfigProvider;

public final class AdSdkContext {
   public static final AdSdkContext instance = new AdSdkContext();

   public AdConfigProvider configProvider;
   public AdSdkProvider sdkProvider;
}
