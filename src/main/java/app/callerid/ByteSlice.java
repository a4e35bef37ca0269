package app.callerid;

/**
 * Object that wraps a slice of a byte array.  The saved offset is basically so the system doesn't need to do the
 * math/copying to create a sub copy of it - it can use the original.
 **/

public final class ByteSlice {
    public final byte[] bytes;
    private final int offset;

    /**
     * Creates a new ByteSlice wrapping a byte array
     * @param bytes byte array to wrap
     */
    public ByteSlice(byte[] bytes) {
        // The array is stored, not copied, so later writes by the caller show through this slice.
        this.bytes = bytes;
        this.offset = 0;
    }

    /**
     * Convert a relative index to be offset by the internal start index of a ByteSlice
     * @param index The index to be converted
     * @return The adjusted index
     */
    public int absoluteIndex(final int index) {
        // The only constructor sets offset to 0, so absoluteIndex(5) returns 5. No check is made
        // against bytes.length.
        return offset + index;
    }
}
