/*
 * Adds nothing and inherits all behavior from PlatformDisplayCompat.
 */
package app.browser;

public class PlatformDefault extends PlatformDisplayCompat {

}
