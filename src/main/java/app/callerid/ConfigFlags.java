package app.callerid;

/**
 * Switches for the request code's own checks.
 */
public final class ConfigFlags {
    public static boolean enabled = false;
}
