package core;

/**
 * How the caller-ID opt-in is shown; a server-controlled one follows the configured layout.
 */
public final class OptInSettings {
    public enum OptInType { ServerControlled, Dialog, FullScreen }
}
