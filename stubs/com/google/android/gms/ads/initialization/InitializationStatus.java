// Stand-in for Google Mobile Ads (not served here): the initialization status. The stand-in has
// no ad network and no adapters, so there is nothing to report in it.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
