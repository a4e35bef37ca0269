package app.callerid;

import java.io.EOFException;

/**
 * Extracts data from ADTS audio streams.
 */
public final class Mp3Extractor implements Extractor {
    private final long timeUs;
    private final DataReader scratch;
    private AdtsAudioReader reader;
    private boolean firstFrame;

    public Mp3Extractor() {
        this((byte) 0);
    }

    private Mp3Extractor(byte unused) {
        this.timeUs = 0;
        
        this.scratch = new DataReader(200);
        this.firstFrame = true;
    }

    // Sniffing.

    @Override
    public boolean sniff(PeekableInputReader input) throws EOFException, InterruptedException, ParsingErrors.ParseException {
        DataReader scratch = new DataReader(10);
        input.peekFully(scratch.data, 0, 10);
        int header;
        int syncWord;
        // Worked example: size bytes 00 00 02 01 give 2<<7 | 1 = 257 bytes skipped after the
        // 10-byte header.
        if ((header = scratch.readUnsignedInt24()) != ArrayUtil.getIntegerCodeForString("ID3")) {
            // No ID3 tag: the first two bytes hold the sync word.
            syncWord = header >> 8;
        } else {
            // Skip the ID3 tag, whose size is stored as four 7-bit bytes.
            input.advancePeekPosition((scratch.data[6] & 0x7f) << 21 | (scratch.data[7] & 0x7f) << 14
                    | (scratch.data[8] & 0x7f) << 7 | scratch.data[9] & 0x7f);
            // The position is reset because the 24-bit read already moved it to 3.
            input.peekFully(scratch.data, 0, 2);
            scratch.setPosition(0);
            syncWord = scratch.readUnsignedShort();
        }
        // 12-bit sync word followed by a zero layer field.
        return (0xfff6 & syncWord) == 65520;
    }

    // Extractor implementation.

    @Override
    public void init(ExtractorOutput output) {
        // init must run before seek or read, since both use this reader.
        reader = new AdtsAudioReader(output.track(0));
        output.endTracks();
        output.seekMap(SeekMap.NONE);
    }

    @Override
    public void seek() {
        firstFrame = true;
        reader.seek();
    }

    @Override
    public int read(PeekableInputReader input, TimestampHolder tuple) throws InterruptedException, ParsingErrors.ParseException {
        int bytesRead = input.read(scratch.data, 0, 200);
        if (bytesRead == -1) {
            // End of input.
            return -1;
        }
        
        scratch.setPosition(0);
        // The limit keeps the reader to the bytes this read actually filled, at most 200.
        scratch.setLimit(bytesRead);
        // timeUs is always 0; firstFrame is true only on the first call after construction or
        // seek.
        reader.consume(scratch, timeUs, firstFrame);
        firstFrame = false;
        // Continue reading.
        return 0;
    }
}
