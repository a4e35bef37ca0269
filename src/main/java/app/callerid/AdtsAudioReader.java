/*
 * Splits an ADTS audio byte stream into single AAC frames and hands each frame to the track sink
 * with a timestamp. consume runs a three-state machine: it scans for the sync word, collects the
 * rest of the header, then copies the frame payload. Input arrives in arbitrary chunks, so any
 * state may finish in a later call. The first complete header also builds the audio format and
 * sets the per-frame duration that advances timestamps.
 */
package app.callerid;

import android.util.Pair;

import java.util.Collections;

final class AdtsAudioReader extends StreamReader {

    /**
     * Microseconds per frame, set once from the sample rate of the first parsed header.
     */
    private long frameDurationUs;
    /**
     * Timestamp of the next frame to be committed. It is reset from the packet time only on a
     * first packet; otherwise it grows by frameDurationUs per frame.
     */
    private long timeUs;
    /**
     * True when the last scanned byte was 0xFF. It is kept across calls, so a sync word split
     * between two chunks is still found.
     */
    private boolean seenSyncByte;

    // 0: looking for the sync word, 1: reading the header, 2: reading the frame payload
    private int state = 0;
    private int frameSize;
    /**
     * Bytes already collected for the current header or payload; reset to zero on every state
     * change.
     */
    private int payloadRead;

    /**
     * Seven bytes fit the largest header remainder: the five-byte case plus a two-byte CRC.
     */
    private final BitReader adtsScratch;

    private boolean hasCrc;
    private boolean configParsed;

    public AdtsAudioReader(SampleExtractor.TrackSink output) {
        super(output);
        adtsScratch = new BitReader(new byte[7]);
    }

    @Override
    public void seek() {
        // Drops any partial header or frame and returns to sync search. The format and frame
        // duration are kept, and timeUs stays as it is until the next first packet resets it.
        state = 0;
        payloadRead = 0;
        seenSyncByte = false;
    }

    @Override
    public void consume(DataReader data, long pesTimeUs, boolean isFirstPacket) {
        if (isFirstPacket) {
            this.timeUs = pesTimeUs;
        }
        while (data.bytesLeft() > 0) {
            switch (state) {
                case 0: {
                    byte[] adtsData = data.data;
                    int position = data.position();
                    int endOffset = data.limit();
                    boolean sampleFound = false;

                    for (int i = position; i < endOffset; i++) {
                        boolean byteIsFF = (adtsData[i] & 0xFF) == 0xFF;
                        // A match needs 0xFF followed by a byte whose top four bits are set. A
                        // second 0xFF does not match, so in FF FF F1 the match lands on F1.
                        boolean found = seenSyncByte && !byteIsFF && (adtsData[i] & 0xF0) == 0xF0;

                        seenSyncByte = byteIsFF;

                        if (found) {
                            // The lowest bit of the second sync byte is 1 when no CRC follows, so
                            // 0 means two CRC bytes come after the header.
                            hasCrc = (adtsData[i] & 0x01) == 0;
                            data.setPosition(i + 1);
                            seenSyncByte = false;
                            sampleFound = true;
                            break;
                        }
                    }

                    if (!sampleFound) {
                        // With no sync word in this chunk, every byte is consumed, and
                        // seenSyncByte carries the last byte's state into the next call.
                        data.setPosition(endOffset);
                    } else {
                        payloadRead = 0;
                        state = 1;
                    }
                    break;
                }
                case 1: {
                    // Header bytes left after the sync word, plus two more when a CRC follows
                    int targetLength = hasCrc ? 7 : 5;
                    int bytesToRead = Math.min(data.bytesLeft(), targetLength - payloadRead);
                    data.readBytes(adtsScratch.data, payloadRead, bytesToRead);
                    payloadRead += bytesToRead;
                    if (payloadRead == targetLength) {
                        adtsScratch.reset();
                        if (!configParsed) {
                            // These ten bits (2+4+1+3) hold the profile, the sample-rate index,
                            // one skipped bit and the channel config. Later headers skip the same
                            // ten bits in the else branch.
                            int audioObjectType = adtsScratch.readBits(2) + 1;
                            int sampleRateIndex = adtsScratch.readBits(4);
                            adtsScratch.skipBits(1);
                            int channelConfig = adtsScratch.readBits(3);

                            byte[] audioSpecificConfig = AudioConfigUtil.buildAacConfig(audioObjectType, sampleRateIndex,
                                    channelConfig);
                            Pair<Integer, Integer> audioParams = AudioConfigUtil.parseAacConfig(audioSpecificConfig);
                            TrackFormat format = TrackFormat.createAudioFormat("audio/mp4a-latm", audioParams.second,
                                    audioParams.first, Collections.singletonList(audioSpecificConfig));

                            // 1024 samples per frame, expressed in microseconds
                            frameDurationUs = 1024000000L / format.sampleRate;
                            output.setFormat(format);
                            configParsed = true;
                        } else {
                            adtsScratch.skipBits(10);
                        }

                        // Four more header bits come before the 13-bit frame length, which counts
                        // the whole frame including its header.
                        adtsScratch.skipBits(4);
                        // Subtracting the two sync bytes and the five remaining header bytes
                        // leaves the payload length. For example, 371 gives 364, or 362 when a CRC
                        // is present.
                        int frameSize = adtsScratch.readBits(13) - 2 - 5;
                        if (hasCrc) {
                            frameSize -= 2;
                        }

                        this.frameSize = frameSize;
                        payloadRead = 0;
                        state = 2;
                    }
                    break;
                }
                case 2: {
                    int bytesToRead = Math.min(data.bytesLeft(), frameSize - payloadRead);
                    // Payload bytes go straight to the sink, possibly over several calls, until
                    // frameSize bytes are in.
                    output.appendData(data, bytesToRead);
                    payloadRead += bytesToRead;
                    if (payloadRead == frameSize) {
                        output.commitSample(timeUs, 1, frameSize, 0, null);
                        timeUs += frameDurationUs;
                        payloadRead = 0;
                        state = 0;
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void release() {
    }

}
