package app.main;

import androidx.viewpager2.widget.ViewPager2;

import com.solretor.step_counter.MainActivity;

public final class PageChangeListener extends ViewPager2.e_2 {
    public final MainActivity activity;

    public PageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the tab strip in step with swipes by selecting the tab at the new page position.
     */
    @Override
    public void c(int position) {
        this.activity.getTabLayout().k(this.activity.getTabLayout().h(position), true);
    }
}
