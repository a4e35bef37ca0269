package core;

/**
 * How the caller-ID setup prompt is shown; a server-controlled one follows the configured mode.
 */
public final class DialogConfig {
    public enum DialogType { ServerControlled, Dialog, FullScreen }
}
