package app.callerid;

/**
 * Seek map for VBR MP3 streams using metadata embedded into the stream.
 */
/* package */ final class VbrSeekTable implements SeekMap.Seekable {

    /**
     * Parses metadata from a VBR header in {@code input}.
     *
     * @param streamInfo Information about the stream.
     * @param input      The buffer from which to parse the VBR header.
     * @param position   The position (byte offset) of the start of this frame in the stream.
     * @return The table from a successfully parsed VBR header, {@code null} otherwise.
     */
    public static VbrSeekTable parse(StreamInfo streamInfo, DataReader input, long position) {
        // Skip to the frame count.
        input.skip(10);

        // Without a positive frame count no duration can be derived, so no table is built.
        int frameCount = input.readFrameCount();
        if (frameCount <= 0) {
            return null;
        }
        // durationUs = frames × samples per frame × 1e6 / sampleRate, with 1152 samples at 32000
        // Hz or above and 576 below; 1000 frames at 44100 Hz gives about 26.12 s.
        long durationUs = ArrayUtil.scaleLargeTimestamp(
                frameCount, 1000000L * (streamInfo.sampleRate >= 32000 ? 1152 : 576), streamInfo.sampleRate);
        int entryCount = input.readUnsignedShort();
        // A table with no entries cannot be searched, so null is returned.
        if (entryCount <= 0) {
            return null;
        }
        int scale = input.readUnsignedShort();
        int entrySize = input.readUnsignedShort();

        long[] timesUs = new long[entryCount];
        long[] positions = new long[entryCount];
        int unitSize;
        long timeUs = 0;
        // Read all the time samples
        long averageFrameDuration = durationUs / entryCount;
        for (int line = 0; line < entryCount; ++line) {
            // Entry sizes of 1 to 4 bytes are accepted; any other size rejects the whole table.
            switch (entrySize) {
                case 1:
                    unitSize = input.readUnsignedByte();
                    break;
                case 2:
                    unitSize = input.readUnsignedShort();
                    break;
                case 3:
                    unitSize = input.readUnsigned24Bit();
                    break;
                case 4:
                    unitSize = input.readInt();
                    break;
                default:
                    return null;
            }

            // The first entry's time is one average step, not zero.
            timeUs += averageFrameDuration;

            timesUs[line] = timeUs;
            // Byte positions accumulate from the frame start; with scale 2 and sizes 100 then 120
            // from position 0, the entries are 200 and 440.
            position += (unitSize * scale);
            positions[line] = position;
        }

        // The table positions already count from the frame start, so only the header is added.
        long dataStart = streamInfo.headerLength;

        return new VbrSeekTable(timesUs, positions, dataStart, durationUs);
    }

    private final long[] timesUs;
    private final long[] positions;
    private final long dataStart;
    private final long durationUs;

    /**
     * @param timesUs            the time offsets for each table entry
     * @param positions          the position offsets for each table entry
     * @param dataStart          the base offset added to table positions
     * @param durationUs         Duration of the stream in microseconds
     */
    private VbrSeekTable(long[] timesUs, long[] positions, long dataStart, long durationUs) {
        this.timesUs = timesUs;
        this.positions = positions;
        this.dataStart = dataStart;
        this.durationUs = durationUs;
    }

    @Override
    public boolean isSeekable() {
        // Any table that parse returned can be seeked.
        return true;
    }

    @Override
    public long getTimeUs(long position) {
        int index = ArrayUtil.binarySearch(this.positions, position, true, true);
        // The index is used directly, so the search must return an index inside the array for
        // every position.
        return this.timesUs[index];
    }

    @Override
    public long getPosition(long timeUs) {
        int index = ArrayUtil.binarySearch(timesUs, timeUs, false, false);

        // A search result of -1 maps to offset 0, so seeking before the first entry returns
        // dataStart.
        return dataStart + (index == -1 ? 0 : positions[index]);
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

}
