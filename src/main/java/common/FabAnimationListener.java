package common;

/**
 * Told as the floating button's menu opens and closes; each step does nothing unless overridden.
 */
public class FabAnimationListener {

    public void onOpenStart() {
    }

    public void onOpenEnd() {
    }

    public void onCloseStart() {
    }

    public void onCloseEnd() {
    }
}
