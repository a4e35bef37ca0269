package core;

import java.util.Observable;

/**
 * Hands an ad result to the screen that waits for it.
 */
public class AdObservable extends Observable {

    public void markChanged() {
        setChanged();
    }

    public void reset() {
        setChanged();
    }
}
