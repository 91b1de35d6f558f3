/*
 * Builds state-list button faces. Each face is paired with a second instance of itself under a
 * darkening layer, which is shown while the button is pressed.
 */
package drawable;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Button faces for the ad views; a pressed button is shown darkened.
 */
public final class BackgroundFactory {

    /**
     * A face filled with a gradient from border to borderDark, outlined in outline (strokeWidth
     * px), with rounded corners.
     */
    public static Drawable createBackground(int border, int borderDark, int outline,
            int strokeWidth, float cornerRadius) {
        GradientDrawable face = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {border, borderDark});
        face.setCornerRadius(cornerRadius);
        face.setStroke(strokeWidth, outline);
        // newDrawable from the constant state gives a separate Drawable with the same look, so the
        // pressed layer does not share the face object.
        return pressable(face, face.getConstantState().newDrawable());
    }

    /** The shape as a button face. */
    public static Drawable wrap(ShapeDrawable shape) {
        return pressable(shape, shape.getConstantState().newDrawable());
    }

    public static Drawable pressable(Drawable face, Drawable copy) {
        StateListDrawable states = new StateListDrawable();
        // StateListDrawable uses the first entry that matches, so the pressed state must come
        // before the empty state set, which matches every state.
        states.addState(new int[] {android.R.attr.state_pressed},
                new LayerDrawable(new Drawable[] {copy, new ColorDrawable(0x40000000)}));
        states.addState(new int[0], face);
        return states;
    }
}
