/*
 * Reads from a ByteSource while letting callers look ahead. Peeked bytes are kept in peekBuffer,
 * and read, readFully and skipFully take from that buffer first, then from the source, before
 * moving the buffered remainder to the front. bufferLength counts buffered bytes, peekPosition is
 * the look-ahead offset inside them, and position counts consumed bytes. Peek methods grow the
 * buffer and move peekPosition without changing position; a completed read or skip resets
 * peekPosition to 0. Each source read is preceded by a check of the thread's interrupt flag.
 */
package app.callerid;

import java.io.EOFException;
import java.util.Arrays;

public final class PeekableInputReader implements InputReader
{

    private final ByteSource dataSource;
    private final long streamLength;
    /**
     * Starts at 8192 bytes and only ever grows, through ensureCapacity.
     */
    private byte[] peekBuffer;
    /**
     * Number of valid bytes at the start of peekBuffer that were peeked but not yet consumed.
     */
    private int bufferLength;
    /**
     * Absolute stream offset of the next byte to be consumed; it starts at the constructor's
     * position argument.
     */
    private long position;
    /**
     * Offset in peekBuffer of the next byte to peek. The peek methods keep it at or below
     * bufferLength.
     */
    private int peekPosition;

    public PeekableInputReader(ByteSource dataSource, long position, long streamLength)
    {
        this.dataSource = dataSource;
        this.position = position;
        this.streamLength = streamLength;
        peekBuffer = new byte[8192];
    }

    @Override
    public int read(byte[] bytes, int offset, int readLength) throws InterruptedException, RemoteSource.ReadException
    {
        if (Thread.interrupted())
        {
            throw new InterruptedException();
        }

        // With 3 bytes buffered and readLength 10, the 3 are copied first, up to 7 more come from
        // the source, and the call returns 3 plus the source's count.
        int bytesFromBuffer = Math.min(bufferLength, readLength);
        System.arraycopy(peekBuffer, 0, bytes, offset, bytesFromBuffer);
        offset += bytesFromBuffer;
        readLength -= bytesFromBuffer;

        int readResult = 0;
        if (readLength != 0)
        {
            readResult = dataSource.read(bytes, offset, readLength);
        }
        // On -1 with no buffered bytes, the buffer is left unchanged and the position does not
        // move. Buffered bytes already copied are still returned.
        if (readResult == -1)
        {
            if (bytesFromBuffer == 0)
            {
                return -1;
            }
            readResult = 0;
        }
        // Removes the consumed bytes by shifting the rest of the buffer to the front, which also
        // discards any peek offset.
        bufferLength -= bytesFromBuffer;
        peekPosition = 0;
        System.arraycopy(peekBuffer, bytesFromBuffer, peekBuffer, 0, bufferLength);
        int totalBytesRead = bytesFromBuffer + readResult;
        position += totalBytesRead;
        return totalBytesRead;
    }

    /**
     * All length bytes are gathered before the buffer and position change, so when EOFException is
     * thrown neither one moves.
     */
    @Override
    public boolean readFully(byte[] bytes, int offset, int length, boolean allowEndOfInput) throws EOFException, InterruptedException, RemoteSource.ReadException
    {
        int remaining = length;
        int bytesFromBuffer = Math.min(bufferLength, length);
        System.arraycopy(peekBuffer, 0, bytes, offset, bytesFromBuffer);
        offset += bytesFromBuffer;
        remaining -= bytesFromBuffer;
        while (remaining > 0)
        {
            if (Thread.interrupted())
            {
                throw new InterruptedException();
            }
            int result = dataSource.read(bytes, offset, remaining);
            if (result == -1)
            {
                // Returns false only when nothing at all was obtained, meaning no buffered bytes
                // and no source bytes; a partial read always throws.
                if (allowEndOfInput && remaining == length)
                {
                    return false;
                }
                throw new EOFException();
            }
            offset += result;
            remaining -= result;
        }
        bufferLength -= bytesFromBuffer;
        peekPosition = 0;
        System.arraycopy(peekBuffer, bytesFromBuffer, peekBuffer, 0, bufferLength);
        position += length;
        return true;
    }

    @Override
    public void readFully(byte[] bytes, int offset, int length) throws EOFException, InterruptedException, RemoteSource.ReadException
    {
        readFully(bytes, offset, length, false);
    }

    @Override
    public void skipFully(int length) throws EOFException, InterruptedException, RemoteSource.ReadException
    {
        int remaining = length;
        int bytesFromBuffer = Math.min(bufferLength, length);
        remaining -= bytesFromBuffer;
        while (remaining > 0)
        {
            if (Thread.interrupted())
            {
                throw new InterruptedException();
            }
            int bytesRead = dataSource.read(skipBuffer, 0,
                    Math.min(skipBuffer.length, remaining));
            if (bytesRead == -1)
            {
                throw new EOFException();
            }
            remaining -= bytesRead;
        }
        bufferLength -= bytesFromBuffer;
        peekPosition = 0;
        System.arraycopy(peekBuffer, bytesFromBuffer, peekBuffer, 0, bufferLength);
        position += length;
    }

    /**
     * Copies the next length bytes after peekPosition without consuming them. Bytes already
     * buffered there come first; the rest are read onto the end of peekBuffer and then copied out.
     */
    @Override
    public void peekFully(byte[] bytes, int offset, int length) throws EOFException, InterruptedException, RemoteSource.ReadException
    {
        ensureCapacity(length);
        int bytesPeeked = Math.min(bufferLength - peekPosition, length);
        System.arraycopy(peekBuffer, peekPosition, bytes, offset, bytesPeeked);
        offset += bytesPeeked;
        int remaining = length - bytesPeeked;
        // bytesToRead remembers how many new bytes were appended, so bufferLength can grow by
        // exactly that amount after the loop.
        int bytesToRead = remaining;
        int currentPosition = bufferLength;

        int bytesRead = 0;
        while (remaining > 0)
        {
            if (Thread.interrupted())
            {
                throw new InterruptedException();
            }
            bytesRead = dataSource.read(peekBuffer, currentPosition, remaining);
            if (bytesRead == -1)
            {
                throw new EOFException();
            }
            System.arraycopy(peekBuffer, currentPosition, bytes, offset, bytesRead);
            offset += bytesRead;
            currentPosition += bytesRead;
            remaining -= bytesRead;
        }
        // With bufferLength 4, peekPosition 2 and length 5, two bytes come from the buffer and
        // three are read into indices 4 to 6, leaving peekPosition 7 and bufferLength 7.
        peekPosition += length;
        bufferLength += bytesToRead;
    }

    @Override
    public void advancePeekPosition(int length) throws EOFException, InterruptedException, RemoteSource.ReadException
    {
        ensureCapacity(length);
        int remaining = length - Math.min(bufferLength - peekPosition, length);
        int bytesToRead = remaining;
        int bufferIndex = bufferLength;
        while (remaining > 0)
        {
            if (Thread.interrupted())
            {
                throw new InterruptedException();
            }
            int bytesRead = dataSource.read(peekBuffer, bufferIndex, remaining);
            if (bytesRead == -1)
            {
                throw new EOFException();
            }
            remaining -= bytesRead;
            bufferIndex += bytesRead;
        }
        peekPosition += length;
        bufferLength += bytesToRead;
    }

    @Override
    public void resetPeekPosition()
    {
        peekPosition = 0;
    }

    @Override
    public long getPosition()
    {
        return position;
    }

    @Override
    public long getLength()
    {
        return streamLength;
    }

    /**
     * Makes room for peekPosition plus newLength bytes, growing to the larger of double the size
     * and that sum. An 8192 buffer with peekPosition 100 and length 9000 becomes 16384; with
     * length 20000 it becomes 20100. Arrays.copyOf keeps the buffered bytes.
     */
    private void ensureCapacity(int newLength)
    {
        newLength += peekPosition;
        if (newLength > peekBuffer.length)
        {
            peekBuffer = Arrays.copyOf(peekBuffer, Math.max(peekBuffer.length * 2, newLength));
        }
    }

    /**
     * Shared by every instance and used only as a write target, so its contents are never read
     * back.
     */
    private static final byte[] skipBuffer = new byte[4096];
}
