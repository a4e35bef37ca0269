/*
 * Buffers media sample bytes in fixed-size chunks from an Allocator and indexes the samples within
 * them. Writers append bytes with readFrom or readInto, filling currentChunk and queuing new
 * chunks, then register each sample's time, flags, absolute offset, size and key with
 * recordSample. Readers peek, read, skip or seek through SampleIndex, a growable ring buffer. Each
 * read copies bytes out of the chunk queue by absolute offset and returns to the allocator every
 * chunk lying wholly before the next unread sample. bufferStart is the absolute offset of the
 * first queued chunk and bytesRead the total written, so every position maps to a chunk and an
 * index within it.
 */
package app.callerid;

import java.io.EOFException;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingDeque;

final class SampleBuffer {
    private final Allocator source;
    public SampleBuffer(Allocator source) {
        this.source = source;
        chunkSize = source.getChunkSize();
        index = new SampleIndex();
        chunkQueue = new LinkedBlockingDeque<>();
        cursor = new Cursor2();
        scratch = new DataReader(32);
        // Setting chunkOffset to chunkSize marks the current chunk as full, so the first write
        // allocates one.
        chunkOffset = chunkSize;
    }
    /**
     * Returns every queued chunk to the allocator and rewinds all positions, leaving the buffer as
     * it was after construction.
     */
    public void clear() {
        index.reset();
        while (!chunkQueue.isEmpty()) {
            source.release(chunkQueue.remove());
        }
        bufferStart = 0;
        bytesRead = 0;
        currentChunk = null;
        chunkOffset = chunkSize;
    }
    public boolean peekSample(SampleHolder holder) {
        return index.peek(holder, cursor);
    }
    public void advance() {
        // pop returns the start of the next sample, or the end of the popped one, so every chunk
        // before that point is released.
        discardBefore(index.pop());
    }
    /**
     * Only succeeds when timeUs falls inside the indexed range and a key frame exists at or before
     * it; the chunks before that key frame are then released.
     */
    public boolean seekTo(long timeUs) {
        long offset = index.seekIndex(timeUs);
        if (offset == -1) {
            return false;
        }
        discardBefore(offset);
        return true;
    }
    public boolean readSample(SampleHolder holder) {
        if (!index.peek(holder, cursor)) {
            return false;
        }
        // The encryption header sits in front of the sample data. One signal byte holds a
        // subsample flag in its top bit and the IV size in its low 7 bits; for example, 0x88 means
        // subsample encryption with an 8-byte IV.
        if (holder.isEncrypted()) {
            // Encryption header: signal byte (subsample flag + IV size), IV, optional subsample table
            long offset = cursor.offset;
            copyOut(offset, scratch.data, 1);
            offset += 1;
            byte signalByte = scratch.data[0];
            boolean subsampleEncryption = (signalByte & 0x80) != 0;
            int ivSize = signalByte & 0x7F;
            if (holder.cryptoInfo.iv == null) {
                // A 16-byte IV array is allocated once and reused; shorter IVs fill only its first
                // ivSize bytes.
                holder.cryptoInfo.iv = new byte[16];
            }
            copyOut(offset, holder.cryptoInfo.iv, ivSize);
            offset += ivSize;
            int subsampleCount;
            if (subsampleEncryption) {
                copyOut(offset, scratch.data, 2);
                offset += 2;
                scratch.setPosition(0);
                // With subsample encryption, a 2-byte big-endian count follows the IV.
                subsampleCount = scratch.readUnsignedShort();
            } else {
                subsampleCount = 1;
            }
            int[] clearDataSizes = holder.cryptoInfo.clearSizes;
            if (clearDataSizes == null || clearDataSizes.length < subsampleCount) {
                clearDataSizes = new int[subsampleCount];
            }
            int[] encryptedDataSizes = holder.cryptoInfo.encryptedSizes;
            if (encryptedDataSizes == null || encryptedDataSizes.length < subsampleCount) {
                encryptedDataSizes = new int[subsampleCount];
            }
            if (subsampleEncryption) {
                // Each subsample entry is 6 bytes, a 2-byte clear size then a 4-byte encrypted
                // size; six subsamples need 36 bytes, more than the 32-byte scratch, so a larger
                // array is installed.
                int subsampleDataLength = 6 * subsampleCount;
                if (scratch.capacity() < subsampleDataLength) {
                    scratch.setData(new byte[subsampleDataLength], subsampleDataLength);
                }
                copyOut(offset, scratch.data, subsampleDataLength);
                offset += subsampleDataLength;
                scratch.setPosition(0);
                for (int i = 0; i < subsampleCount; i++) {
                    clearDataSizes[i] = scratch.readUnsignedShort();
                    encryptedDataSizes[i] = scratch.readInt();
                }
            } else {
                clearDataSizes[0] = 0;
                // Without subsamples, everything after the header is encrypted; for a 1000-byte
                // sample with an 8-byte IV, the header is 9 bytes and 991 bytes are encrypted.
                encryptedDataSizes[0] = holder.size - (int) (offset - cursor.offset);
            }
            // The key passed here is the byte array recorded with the sample through recordSample.
            holder.cryptoInfo.set(subsampleCount, clearDataSizes, encryptedDataSizes, cursor.data,
                    holder.cryptoInfo.iv);
            // The header length is skipped in the cursor and removed from the size, so the copy
            // below moves only the payload.
            int bytesRead = (int) (offset - cursor.offset);
            cursor.offset += bytesRead;
            holder.size -= bytesRead;
        }
        // The holder's buffer is replaced when it is missing or too small; if it is still null
        // afterwards, the copy is skipped but the sample is still consumed.
        if (holder.data == null || holder.data.capacity() < holder.size) {
            holder.allocateData(holder.size);
        }
        if (holder.data != null) {
            long offset = cursor.offset;
            ByteBuffer output = holder.data;
            int remaining = holder.size;
            while (remaining > 0) {
                // Releasing the chunks before offset leaves the chunk holding offset at the head
                // of the queue, so peek() returns it. A copy never crosses a chunk boundary; the
                // loop continues in the next chunk.
                discardBefore(offset);
                int positionInChunk = (int) (offset - bufferStart);
                int toCopyCount = Math.min(remaining, chunkSize - positionInChunk);
                ByteSlice storage = chunkQueue.peek();
                output.put(storage.bytes, storage.absoluteIndex(positionInChunk), toCopyCount);
                offset += toCopyCount;
                remaining -= toCopyCount;
            }
        }
        discardBefore(index.pop());
        return true;
    }
    /**
     * Gathers outputLength bytes starting at an absolute position that may span chunks, releasing
     * chunks that end before that position as it goes.
     */
    private void copyOut(long absolutePosition, byte[] output, int outputLength) {
        int remaining = outputLength;
        while (remaining > 0) {
            discardBefore(absolutePosition);
            int positionInChunk = (int) (absolutePosition - bufferStart);
            int toCopyCount = Math.min(remaining, chunkSize - positionInChunk);
            ByteSlice storage = chunkQueue.peek();
            System.arraycopy(storage.bytes, storage.absoluteIndex(positionInChunk), output,
                    outputLength - remaining, toCopyCount);
            absolutePosition += toCopyCount;
            remaining -= toCopyCount;
        }
    }
    /**
     * Converts an absolute position to whole chunks behind it and frees them. With chunkSize
     * 65536, bufferStart 0 and position 140000, two chunks are released and bufferStart becomes
     * 131072.
     */
    private void discardBefore(long absolutePosition) {
        int relativeOffset = (int) (absolutePosition - bufferStart);
        int chunkIndex = relativeOffset / chunkSize;
        for (int i = 0; i < chunkIndex; i++) {
            source.release(chunkQueue.remove());
            bufferStart += chunkSize;
        }
    }
    public long getBytesRead() {
        return bytesRead;
    }
    /**
     * Reads at most the space left in the current chunk, so it may return fewer than length bytes.
     * At end of input, it returns -1 when allowed and throws EOFException otherwise.
     */
    public int readFrom(ExtractorInput input, int length, boolean allowEndOfInput)
            throws EOFException, InterruptedException, DataSource.TransferException {
        int thisBlockLength = availableInChunk(length);
        int thisReadLength = input.read(currentChunk.bytes,
                currentChunk.absoluteIndex(chunkOffset), thisBlockLength);
        if (thisReadLength == -1) {
            if (allowEndOfInput) {
                return -1;
            } else {
                throw new EOFException();
            }
        } else {
            chunkOffset += thisReadLength;
            bytesRead += thisReadLength;
            return thisReadLength;
        }
    }
    /**
     * Unlike readFrom, keeps appending across new chunks until all length bytes are written.
     */
    public void readInto(DataReader buffer, int length) {
        int remaining = length;
        while (remaining > 0) {
            int toAppendCount = availableInChunk(remaining);
            buffer.append(currentChunk.bytes, currentChunk.absoluteIndex(chunkOffset),
                    toAppendCount);
            chunkOffset += toAppendCount;
            bytesRead += toAppendCount;
            remaining -= toAppendCount;
        }
    }
    public void recordSample(long timeUs, int flags, long offset, int size, byte[] encryptionKey) {
        index.add(timeUs, flags, offset, size, encryptionKey);
    }
    /**
     * Allocates and queues a fresh chunk when the current one is full, then caps the request at
     * the room left. With chunkSize 100, chunkOffset 90 and length 30, this returns 10.
     */
    private int availableInChunk(int length) {
        if (chunkOffset == chunkSize) {
            chunkOffset = 0;
            currentChunk = source.allocate();
            chunkQueue.add(currentChunk);
        }
        return Math.min(length, chunkSize - chunkOffset);
    }
    private final SampleIndex index;
    private final LinkedBlockingDeque<ByteSlice> chunkQueue;
    private final Cursor2 cursor;
    private final int chunkSize;
    private final DataReader scratch;
    private ByteSlice currentChunk;
    private int chunkOffset;
    private long bufferStart;
    private long bytesRead;
    /**
     * Ring buffer of per-sample metadata in parallel arrays: head is the oldest unread sample,
     * tail the next free slot and count the number stored. It starts with 1000 slots and grows by
     * 1000 when full.
     */
    static final class SampleIndex {
        private int capacity;
        private int count;
        private int head;
        private int tail;
        private int poppedTotal;
        private long[] offsets;
        private long[] times;
        private int[] flags;
        private int[] sizes;
        private byte[][] payloads;
        public SampleIndex() {
            capacity = 1000;
            offsets = new long[capacity];
            times = new long[capacity];
            flags = new int[capacity];
            sizes = new int[capacity];
            payloads = new byte[capacity][];
        }
        /**
         * Rewinds the indices only; old entries stay in the arrays until overwritten.
         */
        public void reset() {
            poppedTotal = 0;
            head = 0;
            tail = 0;
            count = 0;
        }
        /**
         * Copies the oldest sample's metadata into the holder and the cursor without consuming it;
         * returns false when empty.
         */
        public synchronized boolean peek(SampleHolder holder, Cursor2 cursor) {
            if (count == 0) {
                return false;
            }
            holder.timeUs = times[head];
            holder.size = sizes[head];
            holder.flags = flags[head];
            cursor.offset = offsets[head];
            cursor.data = payloads[head];
            return true;
        }
        public synchronized long pop() {
            count--;
            int oldHead = head++;
            poppedTotal++;
            if (head == capacity) {
                head = 0;
            }
            // Returns the offset of the new head sample, or the end of the removed sample when
            // none is left, which becomes the point before which chunks may be freed.
            return count > 0 ? offsets[head] : offsets[oldHead] + sizes[oldHead];
        }
        public synchronized long seekIndex(long timeUs) {
            if (count == 0 || timeUs < times[head]) {
                return -1;
            }
            // The newest sample sits just before tail, wrapping to the last slot when tail is 0.
            int lastWrittenIndex = (tail == 0 ? capacity : tail) - 1;
            if (timeUs > times[lastWrittenIndex]) {
                return -1;
            }
            int sampleCount = 0;
            int lastKeyframeIndex = -1;
            // Counts samples from head up to timeUs and remembers the last key frame among them.
            // With times 0, 10, 20, 30 and 40 and key frames at 0 and 30, seeking to 35 drops
            // three samples and returns the offset of the sample at 30.
            for (int i = head; i != tail && times[i] <= timeUs; i = (i + 1) % capacity) {
                // Bit 1 marks a sync (key frame) sample
                if ((flags[i] & 1) != 0) {
                    lastKeyframeIndex = sampleCount;
                }
                sampleCount++;
            }
            if (lastKeyframeIndex == -1) {
                return -1;
            }
            count -= lastKeyframeIndex;
            head = (head + lastKeyframeIndex) % capacity;
            poppedTotal += lastKeyframeIndex;
            return offsets[head];
        }
        public synchronized void add(long timeUs, int flags, long offset, int size,
                                     byte[] encryptionKey) {
            times[tail] = timeUs;
            offsets[tail] = offset;
            sizes[tail] = size;
            this.flags[tail] = flags;
            payloads[tail] = encryptionKey;
            count++;
            // Once full, head equals tail, so the copies below unroll the ring into order starting
            // at the oldest entry. With capacity 1000 and head 300, slots 300 to 999 move to 0 to
            // 699 and slots 0 to 299 move to 700 to 999, and tail becomes 1000 in a 2000-slot
            // array.
            if (count == capacity) {
                int newCapacity = capacity + 1000;
                long[] newOffsets = new long[newCapacity];
                long[] newTimes = new long[newCapacity];
                int[] newFlags = new int[newCapacity];
                int[] newSizes = new int[newCapacity];
                byte[][] newPayloads = new byte[newCapacity][];
                int beforeWrap = capacity - head;
                System.arraycopy(offsets, head, newOffsets, 0, beforeWrap);
                System.arraycopy(times, head, newTimes, 0, beforeWrap);
                System.arraycopy(this.flags, head, newFlags, 0, beforeWrap);
                System.arraycopy(sizes, head, newSizes, 0, beforeWrap);
                System.arraycopy(payloads, head, newPayloads, 0, beforeWrap);
                int afterWrap = head;
                System.arraycopy(offsets, 0, newOffsets, beforeWrap, afterWrap);
                System.arraycopy(times, 0, newTimes, beforeWrap, afterWrap);
                System.arraycopy(this.flags, 0, newFlags, beforeWrap, afterWrap);
                System.arraycopy(sizes, 0, newSizes, beforeWrap, afterWrap);
                System.arraycopy(payloads, 0, newPayloads, beforeWrap, afterWrap);
                offsets = newOffsets;
                times = newTimes;
                this.flags = newFlags;
                sizes = newSizes;
                payloads = newPayloads;
                head = 0;
                tail = capacity;
                count = capacity;
                capacity = newCapacity;
            } else {
                tail++;
                if (tail == capacity) {
                    tail = 0;
                }
            }
        }
    }
    /**
     * Receives the absolute offset and key of the peeked sample; readSample advances offset past
     * the encryption header.
     */
    static final class Cursor2 {
        public long offset;
        public byte[] data;

        private Cursor2() {
        }
    }
}
