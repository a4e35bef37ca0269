/*
 * Holds four int request codes, 1 to 4; values() returns a fresh copy so callers can't change the
 * shared array.
 */
package app.callerid;

public final class RequestType {
    public static final int FIRST = 1;
    public static final int SECOND = 2;
    public static final int THIRD = 3;
    public static final int FOURTH = 4;
    private static final int[] VALUES = new int[]{FIRST, SECOND, THIRD, FOURTH};

    public static int[] values() {
        return VALUES.clone();
    }

    protected RequestType() {
    }
}
