// Stand-in for MPAndroidChart's Utils (not served here): `c` converts dp to pixels.
package g4;

import android.content.res.Resources;

public final class f_2 {
    public static float c(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
