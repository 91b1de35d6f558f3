package app.main;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import ed.Checks;

/**
 * The page count is fixed when the adapter is built and never changes.
 */
public final class StepsPagerAdapter extends FragmentStateAdapter {
    public final int itemCount;
    public StepsPagerAdapter(FragmentActivity activity, int items) {
        super(activity);
        Checks.checkParameterNotNull(activity, "activity");
        itemCount = items;
    }

    @Override
    public final int getItemCount() {
        return itemCount;
    }
}
