package common;

/**
 * Told how a blocked call is to be handled: hung up (true) or muted (false).
 */
public interface BlockTypeListener {
    void onBlockTypeSelected(boolean callHangup);
}
