/*
 * One shared Random serves every draw. randomIndex guards nextInt, which throws for a bound below
 * 1.
 */
package app.browser;

import java.util.Random;

public final class WeightUtils {
    public static final Random random = new Random();

    /**
     * A uniform draw in [0, total); a total of 0 or less gives -1.
     */
    public static int randomIndex(int total) {
        return total <= 0 ? -1 : random.nextInt(total);
    }
}
