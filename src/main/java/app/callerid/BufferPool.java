/*
 * Recycles 64 KiB ByteSlice buffers through a stack of free buffers guarded by the pool's monitor.
 * allocate pops a free buffer or makes a new one, release pushes one back and wakes waiters, and
 * trim discards free buffers above a target. allocatedCount counts buffers handed out and not yet
 * released. trim subtracts it from its target, and waitUntilSizeAtMost blocks until allocatedCount
 * times bufferSize is within a limit.
 */
package app.callerid;

import java.util.Arrays;

/**
 * A pool of fixed-size {@link ByteSlice}s.
 */
public final class BufferPool implements BufferAllocator {
  private final int bufferSize;
  private final byte[] fillValue;
  /**
   * Free buffers live in slots 0 to availableCount-1, and the slots above them are kept null.
   */
  private ByteSlice[] availableBuffers;
  private int availableCount;
  private int allocatedCount;

  public BufferPool() {
    bufferSize = 65536;
    availableCount = 0;
    availableBuffers = new ByteSlice[100];
    fillValue = null;
  }

  @Override
  public synchronized ByteSlice allocate() {
    allocatedCount++;
    ByteSlice buffer;
    if (availableCount > 0) {
      // Pops the most recently released buffer and clears its slot, so the array holds no stale
      // reference.
      buffer = availableBuffers[--availableCount];
      availableBuffers[availableCount] = null;
    } else {
      buffer = new ByteSlice(new byte[bufferSize]);
    }
    return buffer;
  }

  @Override
  public synchronized void release(ByteSlice buffer) {
    // Weak sanity check that the buffer probably originated from this pool.
    if (buffer.bytes != fillValue && buffer.bytes.length != bufferSize) {
      throw new IllegalArgumentException();
    }
    allocatedCount--;
    if (availableCount == availableBuffers.length) {
      // Doubles capacity when full; for example, 100 slots become 200 when the 101st free buffer
      // arrives.
      availableBuffers = Arrays.copyOf(availableBuffers, availableBuffers.length * 2);
    }
    availableBuffers[availableCount++] = buffer;
    // Wakes threads in waitUntilSizeAtMost, since allocatedCount has just fallen.
    notifyAll();
  }

  @Override
  public synchronized void trim() {
    // For example, a target of 10 with 4 buffers out keeps 6 free ones, while with 12 out the max
    // clamps the target to 0.
    int targetInitialBufferCount = Math.max(0, ArrayUtil.targetBufferCount(bufferSize)
        - allocatedCount);
    if (targetInitialBufferCount >= availableCount) {
      // We're already at or below the target.
      return;
    }

    if (fillValue != null) {
      // Buffers at the front whose bytes are fillValue are kept.
      int lowIndex = 0;
      int highIndex = availableCount - 1;
      while (lowIndex <= highIndex) {
        ByteSlice lowBuffer = availableBuffers[lowIndex];
        if (lowBuffer.bytes == fillValue) {
          lowIndex++;
          continue;
        }

        ByteSlice highBuffer = availableBuffers[lowIndex];
        if (highBuffer.bytes != fillValue) {
          highIndex--;
          continue;
        }

        // Swap elements to be in sorted order.
        availableBuffers[lowIndex++] = highBuffer;
        availableBuffers[highIndex--] = lowBuffer;
      }
      targetInitialBufferCount = Math.max(targetInitialBufferCount, lowIndex);
      if (targetInitialBufferCount >= availableCount) {
        // We're already at or below the target.
        return;
      }
    }

    Arrays.fill(availableBuffers, targetInitialBufferCount, availableCount, null);
    availableCount = targetInitialBufferCount;
  }

  private synchronized int getTotalSize() {
    return allocatedCount * bufferSize;
  }

  @Override
  public synchronized void waitUntilSizeAtMost(int size) throws InterruptedException {
    // Re-checks after each wake, because notifyAll wakes every waiter, not only those whose limit
    // is now met.
    while (getTotalSize() > size) {
      wait();
    }
  }

  @Override
  public int getSize() {
    return bufferSize;
  }

}
