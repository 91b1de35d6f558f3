/*
 * The size choices a banner can request for each dimension.
 */
package api;

/**
 * The sizes a banner can ask for, per dimension.
 */
public final class BannerSpec {

    /**
     * RESPONSIVE becomes LARGE on large screens and STANDARD elsewhere; FULL_WIDTH takes what the
     * parent allows.
     */
    public enum Size {
        RESPONSIVE,
        STANDARD,
        LARGE,
        FULL_WIDTH
    }
}
