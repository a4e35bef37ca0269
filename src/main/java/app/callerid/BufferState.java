/*
 * Holds per-entry parallel arrays plus one reusable byte buffer. ensureCapacity sizes the arrays,
 * and ensureBuffer sizes the buffer and marks it pending. One writeTo overload then fills that
 * buffer from a reader and rewinds it, and getOffset combines two of the arrays for one index.
 */
package app.callerid;

import java.io.EOFException;

final class BufferState
{
  public int[] lengths;
  public int[] offsets;
  public long[] timestamps;
  public int position;
  public boolean[] flagsA;
  public boolean[] flagsB;
  public int capacity;
  public int size;
  public boolean pending;
  public boolean dirty;
  public DataReader buffer;
  
  public BufferState() {}
  
  /**
   * Clears only the counters and flags, so the allocated arrays and buffer stay and are reused by
   * the next ensure calls.
   */
  public void reset()
  {
    capacity = 0;
    dirty = false;
    pending = false;
  }
  
  public void ensureCapacity(int paramInt)
  {
    // Records the requested count even when no reallocation happens, so capacity can be smaller
    // than the arrays' length.
    capacity = paramInt;
    if ((lengths == null) || (lengths.length < paramInt))
    {
      // grow with 25% headroom
      paramInt = paramInt * 125 / 100;
      lengths = new int[paramInt];
      offsets = new int[paramInt];
      timestamps = new long[paramInt];
      flagsA = new boolean[paramInt];
      flagsB = new boolean[paramInt];
    }
  }
  
  public void ensureBuffer(int paramInt)
  {
    // The buffer is replaced only when too small; a larger existing buffer is kept and size limits
    // how much of it is used.
    if ((buffer == null) || (buffer.capacity() < paramInt)) {
      buffer = new DataReader(paramInt);
    }
    size = paramInt;
    dirty = true;
    pending = true;
  }
  
  public void writeTo(PeekableInputReader paramPeekableInputReader)
    throws EOFException, InterruptedException, MediaInput.ReadException
  {
    // Must follow ensureBuffer, which sets size; reads exactly size bytes, then rewinds so parsing
    // starts at byte 0.
    paramPeekableInputReader.readFully(buffer.data, 0, size);
    buffer.setPosition(0);
    pending = false;
  }
  
  public void writeTo(DataReader paramDataReader)
  {
    paramDataReader.readBytes(buffer.data, 0, size);
    buffer.setPosition(0);
    pending = false;
  }
  
  public long getOffset(int paramInt)
  {
    return timestamps[paramInt] + offsets[paramInt];
  }
}
