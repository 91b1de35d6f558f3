/*
 * Keeps the TabLayout in step with the ViewPager2 by selecting the tab at each newly selected page
 * position.
 */
package app.main;

import androidx.viewpager2.widget.ViewPager2;

import com.solretor.step_counter.MainActivity;

public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final MainActivity activity;

    public PageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        this.activity.getTabLayout().selectTab(this.activity.getTabLayout().getTabAt(position), true);
    }
}
