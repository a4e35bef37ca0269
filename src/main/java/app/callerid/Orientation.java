/*
 * Screen orientations with fixed integer values: portrait 1, landscape 0, none -1.
 */
package app.callerid;

public enum Orientation {
    PORTRAIT(1),
    LANDSCAPE(0),
    NONE(-1);
    
    private final int value;

    Orientation(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
