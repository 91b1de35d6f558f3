// Stand-in for Google Mobile Ads (not served here): there is no ad network. initialize only
// reports completion, on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, c5.c_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(new c5.b_2()));
    }
}
