/*
 * On each tab selection, may show an interstitial ad, then moves the activity's ViewPager to that
 * tab.
 */
package app.main;

import android.content.SharedPreferences;

import com.google.android.material.tabs.TabLayout;
import com.solretor.step_counter.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final MainActivity activity;

    public TabSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Intrinsics.checkNotNullParameter(tab, "tab");
        // Ads are considered only while the preference under removeAdKey is 0; otherwise only the
        // page changes.
        if (this.activity.getPreferences().getInt(this.activity.removeAdKey, 0) == 0) {
            // Times are in whole seconds. With interAdIntervalSeconds at 60 and lastInterSecond at
            // 1000, a selection at 1061 shows the ad and one at 1060 does not.
            long currentTime = System.currentTimeMillis() / 1000;
            long lastInterSecond = this.activity.getPreferences().getLong("lastInterSecond", 0L);
            SharedPreferences.Editor editor = this.activity.getPreferences().edit();
            long interAdInterval = this.activity.interAdIntervalSeconds;
            if ((currentTime - lastInterSecond) > interAdInterval) {
                Interstitial interstitialBuilder = this.activity.interstitialBuilder;
                if (interstitialBuilder == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("interstitialBuilder");
                    throw null;
                }
                interstitialBuilder.show(this.activity.getApplicationContext());
            }
            // The timestamp is saved on every selection, whether or not an ad was shown, so the
            // interval counts from the last tab selection.
            editor.putLong("lastInterSecond", currentTime);
            editor.apply();
        }
        this.activity.getViewPager().setCurrentItem(tab.getPosition());
    }
}
