/*
 * Holds parallel arrays of indices, values, durations and times. remainingMillis finds time in
 * timesUs with ArrayUtil.binarySearchFloor and returns the values entry at that index, and
 * isExpired always returns true.
 */
package app.callerid;

public final class SeekTable implements TimeIndex
{
    public final int[] indices;
    public final int size;
    public final long[] values;
    public final long[] durations;
    public final long[] timesUs;

    public SeekTable(int[] indices, long[] values, long[] durations, long[] timesUs)
    {
        size = indices.length;
        this.indices = indices;
        this.values = values;
        this.durations = durations;
        this.timesUs = timesUs;
    }

    @Override
    public boolean isExpired()
    {
        return true;
    }

    @Override
    public long remainingMillis(long time)
    {
        return values[ArrayUtil.binarySearchFloor(timesUs, time, true, true)];
    }
}
