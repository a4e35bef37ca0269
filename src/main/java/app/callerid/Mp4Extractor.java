/*
 * Parses an MP4 file in a state machine that read() drives, returning after each sample, seek
 * request or end of input. Box headers are read one at a time. The moov, trak, mdia, minf and stbl
 * containers are pushed on a stack with their end offsets. Listed leaf boxes are buffered whole
 * and attached to the innermost open container, and other boxes are skipped or seeked past. When
 * moov closes, AtomParsers builds the tracks, each is registered with the output, and the
 * extractor hands itself over as the seek map. Samples are then streamed across tracks in
 * file-offset order. init must come before read, because the output is used once moov ends.
 */
package app.callerid;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Extracts data from the MP4 container format.
 */
public final class Mp4Extractor implements Extractor, SeekMap
{
    /**
     * STATE_READY chooses where to resume from the reader position, the two atom states walk box
     * headers and bodies, and STATE_READING_SAMPLE streams media.
     */
    private static final int STATE_READY = 0;
    private static final int STATE_READING_ATOM = 1;
    private static final int STATE_READING_ATOM_PAYLOAD = 2;
    private static final int STATE_READING_SAMPLE = 3;

    /**
     * Results of read: -1 ends parsing, 0 asks for another call, and 1 means a byte position was
     * stored in timestampHolder.timestamp instead of being read up to.
     */
    private static final int RESULT_END_OF_INPUT = -1;
    private static final int RESULT_CONTINUE = 0;
    private static final int RESULT_SEEK = 1;

    /**
     * 16 bytes: 8 for size and type, plus 8 for an optional 64-bit extended size.
     */
    private final DataReader boxHeader;
    /**
     * Open container atoms, innermost on top, each tagged with the file offset where it ends.
     */
    private final Stack<Atom.ContainerAtom> containerStack;
    /**
     * Source of the 4 start-code bytes written before each NAL unit.
     */
    private final DataReader scratchBuffer;
    /**
     * The NAL length field is read right-aligned into these 4 bytes, so the buffer can be decoded
     * as one unsigned 32-bit value.
     */
    private final DataReader lengthBuffer;
    private ExtractorOutput      output;
    private int state = STATE_READING_ATOM;
    /**
     * 0 means a fresh header must be read; otherwise it is 8, or 16 once an extended size has been
     * read.
     */
    private int headerBytesRead = 0;
    private int boxType;
    private long boxSize;
    private SampleTrack[] sampleTracks;
    /**
     * Full copy of the current buffered leaf atom, header included; null when the atom is being
     * skipped.
     */
    private DataReader sampleData;
    /**
     * Output bytes written for the current sample and its output length; both are reset to 0 only
     * after a sample is finished.
     */
    private int sampleBytesRead, sampleEnd;
    /**
     * Payload bytes still owed for the current NAL unit.
     */
    private int remainingBytes;

    /**
     * Extracts data from the MP4 container format.
     */
    public Mp4Extractor()
    {
	this.boxHeader = new DataReader(16);
	this.containerStack = new Stack<Atom.ContainerAtom>();
	this.scratchBuffer = new DataReader(NalUnitUtil.NAL_START_CODE);
	this.lengthBuffer = new DataReader(4);
    }

    @Override
    public boolean sniff(final PeekableInputReader peekableInputReader) throws EOFException, InterruptedException, Parsing.ParserException
    {
	return Mp4Sniffer.sniff(peekableInputReader);
    }

    @Override
    public void init(final ExtractorOutput extractorOutput)
    {
	// Must run before read reaches the end of moov, where output is dereferenced.
	this.output = extractorOutput;
    }

    @Override
    public void release()
    {
	// Clears parse progress only; sampleTracks and output stay as they were, so resuming sample
	// reading relies on tracks from an earlier moov parse.
	this.containerStack.clear();
	headerBytesRead = 0;
	this.sampleBytesRead = 0;
	this.remainingBytes = 0;
	this.state = STATE_READY;
    }

    @Override
    public int read(final PeekableInputReader peekableInputReader, final TimestampHolder timestampHolder) throws EOFException, InterruptedException, Parsing.ParserException
    {
	while (true)
	{
	    switch (this.state)
	    {
	    case STATE_READY:
		// Position 0 restarts box parsing from the first header; any other position resumes sample
		// reading.
		if (peekableInputReader.getPosition() == 0)
		{
		    this.state = STATE_READING_ATOM;
		    headerBytesRead = 0;
		}
		else
		{
		    this.state = STATE_READING_SAMPLE;
		}
		continue;
	    case STATE_READING_ATOM:
		if (headerBytesRead == 0)
		{
		    // Read the standard length atom header.
		    if (!peekableInputReader.readFully(this.boxHeader.data, 0, 8, true))
		    {
			// A false return from readFully with end allowed marks a clean end of input before a
			// new header.
			return RESULT_END_OF_INPUT;
		    }
		    headerBytesRead = 8;
		    this.boxHeader.setPosition(0);
		    // The size counts the header itself, so a box of size 24 carries 16 payload bytes.
		    boxSize = this.boxHeader.readUnsignedInt();
		    boxType = this.boxHeader.readInt();
		}
		// readLong starts at offset 8, because the size and type reads already consumed the first
		// 8 header bytes.
		if (boxSize == 1L)
		{
		    // A size of 1 means a 64-bit extended size follows the header.
		    peekableInputReader.readFully(this.boxHeader.data, 8, 8);
		    headerBytesRead += 8;
		    this.boxSize = this.boxHeader.readLong();
		}
		// A size smaller than the header already read, such as 4 against an 8-byte header, cannot
		// describe a box.
		if (this.boxSize < headerBytesRead)
		{
		    throw new IllegalStateException();
		}
		// End offset of this box. For a box at 100 with size 500, the position after the 8-byte
		// header is 108, so it ends at 108 + 500 - 8 = 600.
		final long position = peekableInputReader.getPosition() + this.boxSize - headerBytesRead;
		// Containers have no payload of their own, so the next pass reads their first child header
		// directly.
		if (this.boxType == Atom.MOOV || this.boxType == Atom.TRAK || this.boxType == Atom.MDIA || this.boxType == Atom.MINF || this.boxType == Atom.STBL)
		{
		    this.containerStack.add(new Atom.ContainerAtom(boxType, position));
		    this.state = STATE_READING_ATOM;
		    headerBytesRead = 0;
		}
		else if (boxType == Atom.TYPE_1 || boxType == Atom.MVHD || boxType == Atom.TYPE_2 || boxType == Atom.TYPE_3 || boxType == Atom.TYPE_4 || boxType == Atom.TYPE_5 || boxType == Atom.TYPE_6 || boxType == Atom.TYPE_7 || boxType == Atom.TYPE_8 || boxType == Atom.TYPE_9 || boxType == Atom.TYPE_10 || boxType == Atom.TYPE_11 || boxType == Atom.TYPE_12 || boxType == Atom.TYPE_13 || boxType == Atom.TYPE_14 || boxType == Atom.TYPE_15 || boxType == Atom.TYPE_16 || boxType == Atom.TYPE_17 || boxType == Atom.TYPE_18)
		{
		    // The buffer is sized from boxSize, so it needs a plain 8-byte header and a size that
		    // fits an int. Copying the header to the front makes the buffer hold the whole atom.
		    if (headerBytesRead != 8)
		    {
			throw new IllegalStateException();
		    }
		    if (boxSize > Integer.MAX_VALUE)
		    {
			throw new IllegalStateException();
		    }
		    this.sampleData = new DataReader((int) this.boxSize);
		    System.arraycopy(this.boxHeader.data, 0, this.sampleData.data, 0, 8);
		    this.state = STATE_READING_ATOM_PAYLOAD;
		}
		else
		{
		    // Unbuffered atoms only have their payload skipped.
		    this.sampleData = null;
		    this.state = STATE_READING_ATOM_PAYLOAD;
		}
		continue;
	    case STATE_READING_ATOM_PAYLOAD:
		// Payload bytes still to consume, and the offset where this atom ends, which closes any
		// containers below.
		final long availableBytes = boxSize - headerBytesRead;
		final long atomEndPosition = peekableInputReader.getPosition() + availableBytes;
		boolean seekRequired = false;
		if (this.sampleData != null)
		{
		    // Read the atom data into a buffer.
		    peekableInputReader.readFully(this.sampleData.data, headerBytesRead, (int) availableBytes);
		    // Handle leaf atoms that we care about, by adding them as children of their parent.
		    if (!this.containerStack.isEmpty())
		    {
			// A buffered leaf outside every container is read and then dropped.
			this.containerStack.peek().addChild(new Atom.LeafAtom(this.boxType, this.sampleData));
		    }
		}
		else
		{
		    // Skip atoms we don't parse; large ones are skipped by seeking.
		    if (availableBytes < 262144L)
		    {
			peekableInputReader.skipFully((int) availableBytes);
		    }
		    else
		    {
			timestampHolder.timestamp = peekableInputReader.getPosition() + availableBytes;
			seekRequired = true;
		    }
		}
		// Close every container atom that ends here, attaching it to its parent.
		// When the moov atom closes, build the sample tables and start reading samples.
		while (true)
		{
		    // Containers end exactly where their last child ends, so only an equal offset closes
		    // the top one; otherwise parsing moves on to the next header.
		    if (this.containerStack.isEmpty() || this.containerStack.peek().endPosition != atomEndPosition)
		    {
			state = STATE_READING_ATOM;
			headerBytesRead = 0;
			break;
		    }
		    // A finished container other than moov is attached to its parent; with no parent, it
		    // is dropped.
		    final Atom.ContainerAtom finishedAtom = this.containerStack.pop();
		    if (finishedAtom.type != Atom.MOOV)
		    {
			if (!this.containerStack.isEmpty())
			{
			    this.containerStack.peek().addChild(finishedAtom);
			}
		    }
		    else
		    {
			// We've finished reading the moov atom. Extract sample information.
			final List<SampleTrack> sampleTrackList = new ArrayList<SampleTrack>();
			// The child index i, not a running count, is passed to output.track, so track ids can
			// skip numbers for non-trak children and discarded tracks.
			for (int i = 0; i < finishedAtom.children.size(); i++)
			{
			    final Atom.ContainerAtom atom = finishedAtom.children.get(i);
			    if (atom.type == Atom.TRAK)
			    {
				// A track is kept only if parseTrack returns non-null and its sample table holds
				// at least one sample; the mdia, minf, stbl chain must exist under the trak.
				final Track trackSampleTable = AtomParsers.parseTrack(atom, finishedAtom.getLeafAtomOfType(Atom.MVHD));
				if (trackSampleTable != null)
				{
				    final SampleTable sampleTable = AtomParsers.parseSampleTable(trackSampleTable, atom.getContainerAtomOfType(Atom.MDIA).getContainerAtomOfType(Atom.MINF).getContainerAtomOfType(Atom.STBL));
				    if (sampleTable.sampleCount != 0)
				    {
					final SampleTrack sampleTrack = new SampleTrack(trackSampleTable, sampleTable, output.track(i));
					sampleTrack.trackOutput.setFormat(trackSampleTable.format);
					sampleTrackList.add(sampleTrack);
				    }
				}
			    }
			}
			// Publishes the tracks, then switches to sample reading; the break keeps the state
			// from being reset to header reading.
			this.sampleTracks = sampleTrackList.toArray(new SampleTrack[0]);
			this.output.endTracks();
			this.output.seekMap(this);
			this.containerStack.clear();
			this.state = STATE_READING_SAMPLE;
			seekRequired = false;
			break;
		    }
		}
		if (seekRequired)
		{
		    return RESULT_SEEK;
		}
		continue;
	    default:
		// Reached only in STATE_READING_SAMPLE.
		return readSample(peekableInputReader, timestampHolder);
	    }
	}
    }

    @Override
    public boolean isExpired()
    {
	return true;
    }

    @Override
    public long remainingMillis(final long timeMillis)
    {
	// Moves every track to a sample for the given time and returns the smallest byte offset among
	// them. With track offsets of 5000 and 3200 the result is 3200, and with no tracks it is
	// Long.MAX_VALUE.
	long earliestSampleOffset = Long.MAX_VALUE;
	for (int trackIndex = 0; trackIndex < this.sampleTracks.length; trackIndex++)
	{
	    final SampleTable sampleTable = this.sampleTracks[trackIndex].sampleTable;
	    int sampleIndex = sampleTable.indexOfSyncSample(timeMillis);
	    // When indexOfSyncSample gives -1, indexOfEarlierOrEqual chooses the index instead.
	    if (sampleIndex == -1)
	    {
		sampleIndex = sampleTable.indexOfEarlierOrEqual(timeMillis);
	    }
	    // Writing the index here makes the next readSample resume each track from this sample.
	    this.sampleTracks[trackIndex].sampleIndex = sampleIndex;
	    final long sampleOffset = sampleTable.offsets[this.sampleTracks[trackIndex].sampleIndex];
	    if (sampleOffset < earliestSampleOffset)
	    {
		earliestSampleOffset = sampleOffset;
	    }
	}
	return earliestSampleOffset;
    }

    /**
     * Reads the next sample of the track whose next sample has the lowest file offset.
     */
    private int readSample(final PeekableInputReader peekableInputReader, final TimestampHolder timestampHolder) throws EOFException, InterruptedException, Parsing.ParserException
    {
	// A track is finished once sampleIndex equals sampleCount. Among the rest, the lowest next
	// offset wins: with audio at 4096 and video at 10240, audio is read first.
	int trackIndex = -1;
	long earliestSampleOffset = Long.MAX_VALUE;
	for (int i = 0; i < this.sampleTracks.length; i++)
	{
	    final SampleTrack sampleTrack = this.sampleTracks[i];
	    final int sampleIndex = sampleTrack.sampleIndex;
	    if (sampleIndex != sampleTrack.sampleTable.sampleCount)
	    {
		final long trackSampleOffset = sampleTrack.sampleTable.offsets[sampleIndex];
		if (trackSampleOffset < earliestSampleOffset)
		{
		    earliestSampleOffset = trackSampleOffset;
		    trackIndex = i;
		}
	    }
	}
	if (trackIndex == -1)
	{
	    return RESULT_END_OF_INPUT;
	}
	final SampleTrack sampleTrack = this.sampleTracks[trackIndex];
	final MediaSink trackOutput = sampleTrack.trackOutput;
	final int sampleIndex = sampleTrack.sampleIndex;
	final long sampleOffset = sampleTrack.sampleTable.offsets[sampleIndex];
	// Distance to skip from the reader to the sample: a sample at 10000 with the reader at 9000
	// gives 1000. A negative distance, or one of 262144 or more, is turned into a seek to the
	// sample offset.
	final long position = sampleOffset - peekableInputReader.getPosition() + sampleBytesRead;
	if (position < 0 || position >= 262144L)
	{
	    timestampHolder.timestamp = sampleOffset;
	    return RESULT_SEEK;
	}
	peekableInputReader.skipFully((int) position);
	// sampleEnd starts at the stored size and grows by nalLengthFieldLengthDiff for each NAL unit,
	// since each n-byte length field becomes a 4-byte start code. With 2-byte fields and 3 units,
	// 100 input bytes become 106 output bytes.
	this.sampleEnd = sampleTrack.sampleTable.sizes[sampleIndex];
	if (sampleTrack.track.nalUnitLengthFieldLength != -1)
	{
	    // Zero the top three bytes so a shorter length field still reads as a 32-bit value.
	    final byte[] nalLengthData = this.lengthBuffer.data;
	    nalLengthData[0] = 0;
	    nalLengthData[1] = 0;
	    nalLengthData[2] = 0;
	    // With a 2-byte field, the field lands in bytes 2 and 3 and the zeroed bytes 0 and 1
	    // complete the value; a 4-byte field gives a difference of 0.
	    final int nalLengthFieldLengthDiff = 4 - sampleTrack.track.nalUnitLengthFieldLength;
	    // NAL units are length delimited, but the decoder requires start code delimited units.
	    // Loop until we've written the sample to the track output, replacing length delimiters with start codes as we encounter them.
	    while (sampleBytesRead < this.sampleEnd)
	    {
		if (this.remainingBytes == 0) // Read the NAL length so that we know where we find the next one.
		{
		    peekableInputReader.readFully(this.lengthBuffer.data, nalLengthFieldLengthDiff, sampleTrack.track.nalUnitLengthFieldLength);
		    this.lengthBuffer.setPosition(0);
		    this.remainingBytes = this.lengthBuffer.readUnsignedIntToInt();
		    // Write a start code for the current NAL unit.
		    this.scratchBuffer.setPosition(0);
		    trackOutput.writeData(this.scratchBuffer, 4);
		    // sampleBytesRead counts output bytes, so it gains 4 here while sampleEnd gains the
		    // difference; together they match the n input bytes consumed.
		    this.sampleBytesRead += 4;
		    this.sampleEnd += nalLengthFieldLengthDiff;
		}
		else
		{
		    // Write the payload of the NAL unit.
		    final int writtenBytes = trackOutput.readSample(peekableInputReader, this.remainingBytes, false);
		    this.sampleBytesRead += writtenBytes;
		    this.remainingBytes -= writtenBytes;
		}
	    }
	}
	else
	{
	    while (sampleBytesRead < sampleEnd)
	    {
		// Without length fields, the sample is copied unchanged in as many chunks as readSample
		// needs.
		final int writtenBytes = trackOutput.readSample(peekableInputReader, this.sampleEnd - this.sampleBytesRead, false);
		this.sampleBytesRead += writtenBytes;
		this.remainingBytes -= writtenBytes;
	    }
	}
	// Metadata is sent only after all data bytes, with the output size sampleEnd rather than the
	// stored size.
	trackOutput.sendSampleMetadata(sampleTrack.sampleTable.timestamps[sampleTrack.sampleIndex], sampleTrack.sampleTable.flags[sampleTrack.sampleIndex], this.sampleEnd, 0, null);
	// Advances the track and clears per-sample counters so the next call starts a new sample.
	sampleTrack.sampleIndex++;
	this.sampleBytesRead = 0;
	this.remainingBytes = 0;
	return RESULT_CONTINUE;
    }

    /**
     * Holds data corresponding to a single track.
     */
    static final class SampleTrack
    {
	public final Track track;
	public final SampleTable sampleTable;
	public final MediaSink trackOutput;

	/**
	 * Index of the next sample to read; equal to sampleCount once the track is done.
	 */
	public int sampleIndex;

	public SampleTrack(final Track track, final SampleTable sampleTable, final TrackOutputs.DefaultOutput trackOutput)
	{
	    this.track = track;
	    this.sampleTable = sampleTable;
	    this.trackOutput = trackOutput;
	}
    }
}
