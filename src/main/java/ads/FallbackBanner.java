/*
 * A FrameLayout host for the bundled SDK banner. The host forwards measuring, attach, visibility
 * and detach events to a BannerPresenter. The presenter answers through the Host interface: it
 * sets the measured size, reads the room inside the padding, and swaps in its content view.
 */
package ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.appbrain.ads.AdThemes;
import com.appbrain.ads.BannerConfig;
import com.appbrain.ads.BannerHostListener;
import com.appbrain.ads.BannerPresenter;

import java.util.Random;

/**
 * The banner shown in the app's banner slot when the AdMob banner is not: the bundled SDK's
 * banner, which sizes itself, decides from the SDK settings whether to show a banner, and shows a
 * server banner or its local one. Each one takes one of the local banner's styles and colour
 * schemes at random.
 */
public final class FallbackBanner extends FrameLayout implements BannerHostListener.Host {
    /**
     * One generator is shared by all banners, so each new banner draws the next random values.
     */
    public static final Random random = new Random();

    public final BannerPresenter presenter;

    public FallbackBanner(Context context) {
        super(context);
        BannerConfig.Builder builder = new BannerConfig.Builder();
        // A random design and colour scheme.
        builder.designIndex = random.nextInt(AdThemes.styles.length);
        builder.colorSchemeIndex = random.nextInt(AdThemes.colorSchemes.length);
        presenter = new BannerPresenter(this, new BannerConfig(builder));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Android requires onMeasure to end with a measured size. The presenter must therefore
        // call setMeasureSpecs during update with the specs it chose.
        presenter.update(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setMeasureSpecs(int widthSpec, int heightSpec) {
        // In the shown code, this is the only place that reaches FrameLayout's own measuring,
        // using the specs the presenter picked.
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching and visibility changes both make the presenter re-check whether the banner now
        // counts as shown.
        presenter.checkShown();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        presenter.checkShown();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Window visibility maps directly to shown or hidden. Any value other than VISIBLE, such
        // as INVISIBLE or GONE, counts as hidden.
        if (visibility == VISIBLE) {
            presenter.onShown();
        } else {
            presenter.onHidden();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Hidden is reported before the view leaves the window, while it is still attached.
        presenter.onHidden();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean isAttached() {
        return isInEditMode();
    }

    @Override
    public int getAvailableWidth() {
        // The room inside the padding. For example, a measured width of 320 with 8 of padding on
        // each side leaves 304.
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    public int getAvailableHeight() {
        return getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public void setContent(View view, FrameLayout.LayoutParams params) {
        // Any earlier content is always removed first. A null view leaves the banner empty.
        removeAllViews();
        if (view != null) {
            addView(view, params);
        }
    }
}
