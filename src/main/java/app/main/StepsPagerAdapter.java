/*
 * ViewPager2 adapter with a page count fixed at construction, creating a fresh fragment each time
 * a page position is requested.
 */
package app.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class StepsPagerAdapter extends FragmentStateAdapter {
    public final int itemCount;
    public StepsPagerAdapter(FragmentActivity activity, int items) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity, "activity");
        itemCount = items;
    }

    @Override
    public final int getItemCount() {
        return itemCount;
    }

    /**
     * One page per tab, in the layout's tab order.
     */
    @Override
    public Fragment createFragment(int position) {
        // Positions 1, 2 and 3 give history, report and settings; 0 and any other position fall to
        // the home page, so an itemCount above 4 repeats HomeFragment.
        switch (position) {
            case 1: return new HistoryFragment();
            case 2: return new ReportFragment();
            case 3: return new SettingsFragment();
            default: return new HomeFragment();
        }
    }
}
